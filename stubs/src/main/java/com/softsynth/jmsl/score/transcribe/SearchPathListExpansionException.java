// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score.transcribe;

/** A transcription failure of the real engine's beat division search; the plain Transcriber has none. */
public class SearchPathListExpansionException extends Exception {
}
