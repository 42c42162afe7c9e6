package voice.decoder;

/** Kinds of sound-wave recognition. */
public class VoiceRecognition {

	/** Signal: the data tokens; Directive: command tones; Both: the two. */
	public enum AnalyseType {
		Both, Signal, Directive
	}
}
