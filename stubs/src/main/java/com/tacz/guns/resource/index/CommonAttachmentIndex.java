// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.index;

/** A loaded attachment (scope, muzzle device, grip, ...). */
public class CommonAttachmentIndex {
}
