/*
 * Holds the chat enums, both the message kinds and the six icon kinds, whose constant names are
 * what the chat history stores.
 */
package com.callalin.mapleliven.gp;

/**
 * Chat constants shared by the engine bridge and the chat views. The names are stored in the chat
 * history and read back with valueOf, so toString must stay the constant's name.
 */
public class Consts {
	/** Receive types 0..5 are GENERAL..TOTAL, sender types 0..3 are MY..SYSTEM; ERROR marks a local error line. */
	public enum ChatMessageType { GENERAL, SECREAT, PARTY, GUILD, ALL, TOTAL, MY, OTHER_USER, GM, SYSTEM, ERROR }

	public enum ChatIconType { Ci_0, Ci_1, Ci_2, Ci_3, Ci_4, Ci_5 }
}
