package com.telvovex.rickgrimesbelt.crm;

/**
 * The multi-block structures and their local dimensions.
 */
public enum CrmAssemblyKind {
    /** Shipping container, 4 wide, 4 tall and 12 deep. */
    CONTAINER(4, 4, 12),

    /** Tower with a 5x5 footprint, 13 tall. */
    TOWER(5, 13, 5);

    public final int width;
    public final int height;
    public final int depth;

    CrmAssemblyKind(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /** Whether a local cell belongs to this structure. */
    public boolean cell(int x, int y, int z) {
        // The root cell always belongs to the structure, whatever the rest of the pattern.
        if (x == 0 && y == 0 && z == 0) {
            return true;
        }
        if (this == CONTAINER) {
            // Floor, roof and the four walls.
            return (y == 0 || y == 3 || x == 0 || x == width - 1
                    || z == 0 || z == depth - 1);
        }

        // Corner legs, a platform at y 8 with a railing at y 9, a roof at y 12
        // and a ladder column at x 2, z 0.
        boolean legs = (x == 0 || x == width - 1) && (z == 0 || z == depth - 1);
        // Every cell in a full layer, so the platform is solid walkable floor.
        boolean platform = y == 8;
        boolean upperDeck = y == 12;
        // The railing leaves a gap above the ladder column so it can be climbed through.
        boolean rail = y == 9 && (x == 0 || x == width - 1 || z == 0 || z == depth - 1)
                && !(x == 2 && z == 0);
        // Ladder column from the ground up to the platform; it matches isLadder in the proxy
        // block.
        boolean ladder = x == 2 && z == 0 && y <= 8;
        return legs || platform || upperDeck || rail || ladder;
    }
}
