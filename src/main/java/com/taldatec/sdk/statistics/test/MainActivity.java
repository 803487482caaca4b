/*
 * Test screen with five buttons. onCreate inflates the test layout, looks up the login, pay, exit,
 * enterGame and logout buttons, and registers this activity as the click listener of each one; the
 * lifecycle overrides only call through to the superclass.
 */
package com.taldatec.sdk.statistics.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taldatec.statistics.R;

public class MainActivity extends Activity implements View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		// These lookups must follow setContentView, because findViewById searches the inflated
		// test layout and would return null before it, making the setOnClickListener calls below
		// throw.
		loginButton = (Button) findViewById(R.id.login);
		payButton = (Button) findViewById(R.id.pay);
		exitButton = (Button) findViewById(R.id.exit);
		enterGameButton = (Button) findViewById(R.id.enterGame);
		logoutButton = (Button) findViewById(R.id.logout);


		enterGameButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Assigned once in onCreate and kept for the activity's lifetime.
	 */
	private Button loginButton;
	private Button payButton;
	private Button exitButton;
	private Button enterGameButton;
	private Button logoutButton;

	@Override
	public void onClick(View v) {
		// Compares the clicked view's id with each of the five button ids in turn; a view with any
		// other id matches no branch.
		if (v.getId() == R.id.login) {

		} else if (v.getId() == R.id.pay) {

		} else if (v.getId() == R.id.exit) {

		} else if (v.getId() == R.id.enterGame) {

		} else if (v.getId() == R.id.logout) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}


}
