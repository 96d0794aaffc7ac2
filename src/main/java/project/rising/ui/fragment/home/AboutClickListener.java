package project.rising.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the web site whose address the about screen shows.
 */
class AboutClickListener implements View.OnClickListener {
	final AboutFragment fragment;

	AboutClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + ((TextView) view).getText())));
	}
}
