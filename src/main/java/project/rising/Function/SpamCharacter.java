package project.rising.Function;

import android.content.Context;

import project.rising.R;

/**
 * Spam content check of the SMS filter: a message is spam when it holds one of the spam words
 * (the string array R.array.spam_keyword_array).
 */
public class SpamCharacter {
	private final String[] mWords;

	public SpamCharacter(Context context) {
		mWords = context.getResources().getStringArray(R.array.spam_keyword_array);
	}

	public boolean isSpamMessage(String message) {
		if (message == null) {
			return false;
		}
		for (String word : mWords) {
			if (word.length() > 0 && message.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
