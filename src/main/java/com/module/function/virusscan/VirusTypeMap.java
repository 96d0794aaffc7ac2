/*
 * Fixed lookup from malware family names to VIRUS_TYPE categories, filled in the constructor. Keys
 * are case-sensitive, and several families share a category: Rootkit, Malware and Worm all map to
 * SPREAD. Names not in the map return null from get.
 */
package com.module.function.virusscan;

import java.util.HashMap;

final class VirusTypeMap extends HashMap<String, VirusEngine.VIRUS_TYPE> {
	VirusTypeMap() {
		super();
		this.put("Rootkit", VirusEngine.VIRUS_TYPE.SPREAD);
		this.put("Stealer", VirusEngine.VIRUS_TYPE.PRIVACY);
		this.put("Hacktoo", VirusEngine.VIRUS_TYPE.REMOTE);
		this.put("Malware", VirusEngine.VIRUS_TYPE.SPREAD);
		this.put("Worm", VirusEngine.VIRUS_TYPE.SPREAD);
		this.put("Exploit", VirusEngine.VIRUS_TYPE.SYSTEM);
		this.put("Trojan", VirusEngine.VIRUS_TYPE.REMOTE);
		this.put("Junk", VirusEngine.VIRUS_TYPE.FRAUD);
		this.put("Spyware", VirusEngine.VIRUS_TYPE.REMOTE);
		this.put("Virus", VirusEngine.VIRUS_TYPE.UNKNOW);
		this.put("Adware", VirusEngine.VIRUS_TYPE.ADWARE);
		this.put("Privacy", VirusEngine.VIRUS_TYPE.PRIVACY);
	}
}
