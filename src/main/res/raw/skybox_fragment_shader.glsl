precision mediump float;

uniform sampler2D u_ColorTexture;

varying vec3 v_Direction;

// The one 2D texture is wrapped round the viewer: longitude to u, latitude to v.
void main() {
	vec3 d = normalize(v_Direction);
	gl_FragColor = texture2D(u_ColorTexture,
			vec2(atan(d.z, d.x) / 6.2832 + 0.5, asin(d.y) / 3.1416 + 0.5));
}
