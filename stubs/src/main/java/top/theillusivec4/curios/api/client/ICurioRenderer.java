// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.api.client;

public interface ICurioRenderer {
}
