// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric property of living entities (armor, speed, ...) with a default value. */
public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }
    public double sanitizeValue(double value) { return value; }
}
