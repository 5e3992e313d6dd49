uniform mat4 u_MVPMatrix;

attribute vec4 a_Position;

varying vec3 v_Direction;

void main() {
	v_Direction = a_Position.xyz;
	gl_Position = u_MVPMatrix * a_Position;
}
