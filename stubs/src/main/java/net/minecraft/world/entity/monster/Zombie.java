// Stand-in for Minecraft (plain): a zombie (health 20, attack 3, armor 2, speed 0.23); no AI runs.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }

    /**
     * Minecraft also gives zombies a reinforcement spawn chance attribute, which this stub lacks.
     */
    @Override protected double baseAttributeValue(Holder<Attribute> attribute) {
        if (attribute == Attributes.MOVEMENT_SPEED) return 0.23;
        if (attribute == Attributes.ATTACK_DAMAGE) return 3.0;
        if (attribute == Attributes.ARMOR) return 2.0;
        if (attribute == Attributes.FOLLOW_RANGE) return 35.0;
        return super.baseAttributeValue(attribute);
    }
}
