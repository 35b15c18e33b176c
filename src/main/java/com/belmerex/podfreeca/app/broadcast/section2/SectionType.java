/*
 * Names three section kinds: episode, broadcast and best broadcast.
 */
package com.belmerex.podfreeca.app.broadcast.section2;

public enum SectionType {
	EPISODE,
	BROADCAST,
	BROADCAST_BEST,
}
