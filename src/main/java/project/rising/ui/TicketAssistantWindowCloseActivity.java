/*
 * Closes the ticket assistant without showing a screen: it starts DaemonService with the boolean
 * extra ticket_close set to true and finishes at once.
 */
package project.rising.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import project.rising.service.DaemonService;

public class TicketAssistantWindowCloseActivity extends BaseActivity{

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context=this;
		
		Intent intent=new Intent(context, DaemonService.class);
		intent.putExtra("ticket_close", true);
		
		startService(intent);
	
		finish();
	}
	
}
