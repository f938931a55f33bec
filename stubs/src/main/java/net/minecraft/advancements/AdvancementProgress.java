// Stand-in for Minecraft (plain): which criteria of an advancement a player has been granted.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(Collection<String> criteria) { this.criteria = new LinkedHashSet<>(criteria); }

    /**
     * This needs every criterion, whereas Minecraft checks the advancement's requirement groups,
     * where one granted criterion per group suffices.
     */
    public boolean isDone() { return !criteria.isEmpty() && completed.containsAll(criteria); }
    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && completed.add(criterion); }

    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(completed);
        return remaining;
    }

    @Override public String toString() { return "AdvancementProgress" + completed + "/" + criteria; }
}
