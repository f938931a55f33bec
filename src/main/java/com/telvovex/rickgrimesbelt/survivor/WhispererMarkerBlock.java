/*
 * Declares a block type that takes all its behaviour from TerminusSignBlock.
 */
package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.station.TerminusSignBlock;

public final class WhispererMarkerBlock extends TerminusSignBlock {
}
