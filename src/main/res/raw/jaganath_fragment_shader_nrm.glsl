precision mediump float;

uniform sampler2D u_ColorTexture;
uniform sampler2D u_NormalTexture;
uniform sampler2D u_OcclusionTexture;
uniform vec4 u_LightKeyPos;
uniform vec4 u_LightRimPos;
uniform vec4 u_LightColor;

varying vec3 v_Position;
varying vec2 v_TexCoord;
varying vec3 v_Tangent;
varying vec3 v_Binormal;
varying vec3 v_Normal;

// Colour times occlusion, lit by the key and rim lights with the normal from the normal map.
void main() {
	vec3 tangentNormal = texture2D(u_NormalTexture, v_TexCoord).rgb * 2.0 - 1.0;
	vec3 n = normalize(mat3(normalize(v_Tangent), normalize(v_Binormal), normalize(v_Normal))
			* tangentNormal);
	float key = max(dot(n, normalize(u_LightKeyPos.xyz - v_Position)), 0.0);
	float rim = max(dot(n, normalize(u_LightRimPos.xyz - v_Position)), 0.0);
	vec4 base = texture2D(u_ColorTexture, v_TexCoord)
			* texture2D(u_OcclusionTexture, v_TexCoord);
	gl_FragColor = vec4(base.rgb * (0.3 + (key + rim) * u_LightColor.rgb), base.a);
}
