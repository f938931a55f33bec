// Stand-in for Minecraft (plain): a humanoid's left or right arm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT(0, "options.mainHand.left"),
    RIGHT(1, "options.mainHand.right");

    private final int id;
    private final String translationKey;

    HumanoidArm(int id, String translationKey) { this.id = id; this.translationKey = translationKey; }

    public int getId() { return id; }
    public String getKey() { return translationKey; }
    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
