// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import java.util.Vector;

/** Copied Notes; a chord and its intervals are separate entries. */
public class CopyBuffer extends Vector<Note> {
}
