// _gr_add 0 writes the grade multiplier; 1 adds whiteout, sensor noise and the halo.
uniform mat4 _gr_inverse;
uniform vec2 _gr_size;
uniform vec3 _gr_source;
uniform vec3 _gr_tint;
uniform vec3 _gr_amount;
uniform vec2 _gr_halo;
uniform float _gr_time;
uniform int _gr_add;
out vec4 color;

void main() {
    vec4 far = _gr_inverse * vec4(gl_FragCoord.xy / _gr_size * 2.0 - 1.0, 1.0, 1.0);
    float angle = acos(clamp(dot(normalize(far.xyz / far.w), normalize(_gr_source)), -1.0, 1.0));
    float halo = _gr_halo.y * pow(max(1.0 - angle / max(_gr_halo.x, 1e-4), 0.0), 2.0);
    float noise = _gr_amount.z * fract(sin(dot(gl_FragCoord.xy + _gr_time, vec2(12.9898, 78.233))) * 43758.5453);
    color = _gr_add == 0 ? vec4(mix(vec3(1.0), _gr_tint, _gr_amount.x), 1.0)
            : vec4(vec3(_gr_amount.y + noise) + _gr_tint * halo, 0.0);
}
