/*
 * Connects the game to Scoreloop score services. Each of the four action methods posts a Runnable
 * to the main activity's handler, so the Scoreloop and view calls run on that handler's thread,
 * and each Runnable catches its own exceptions. showScoreloop checks the session's
 * terms-of-service status. If they are accepted, or once the user accepts them, it hides the
 * friends-score button, shows the scores message, opens the Scoreloop entry screen and refreshes
 * the scores. Score submission and queries go through one ScoreloopHandler, built from the
 * activity in the constructor.
 */
package com.dalrerio.jungleEscape;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ActionResolverAndroid {
	private MainActivity activity;
	/**
	 * Created once per resolver and shared by every Runnable posted below, so all score requests
	 * go through the same handler.
	 */
	ScoreloopHandler handler;

	public ActionResolverAndroid(MainActivity mainActivity) {
		activity = mainActivity;
		handler = new ScoreloopHandler(activity);

	}

	public TermsOfService.Status getTOS() {

		// Throws a NullPointerException when there is no current session, so callers must rule
		// that out first.
		TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();

		return tos.getStatus();
	}
	
	public void showScoreloop() {

		AppObjects.getInstance().getMainActivity().getHandler().post(new Runnable() {
			@Override
			public void run(){

				try {
					// Because || short-circuits, getTOS is only reached when a session exists,
					// which keeps its null dereference from happening here.
					if (Session.getCurrentSession() == null || getTOS() != TermsOfService.Status.ACCEPTED ) {

						TermsOfServiceControllerObserver controllerObserver = new TermsOfServiceControllerObserver() {

							@Override
							public void termsOfServiceControllerDidFinish(TermsOfServiceController termsOfServiceController , Boolean accepted) {
								try{
									// accepted is a boxed Boolean; a null value would unbox to a
									// NullPointerException, which the catch below absorbs along
									// with null Home fields.
									if (accepted) {
										Home.getInstance().enableFriendsScoreButton.setVisibility(View.INVISIBLE);
										Home.getInstance().ScoresMessage.setVisibility(View.VISIBLE);
										activity.startActivity(new Intent(activity, EntryScreenActivity.class));
										refreshScores();


									} else {
										Toast.makeText(activity,
												"Accept Scoreloop to compare your score.",
												Toast.LENGTH_LONG).show();

									}
								}
								catch(NullPointerException ne){}

							}
						};

						TermsOfServiceController controller = new TermsOfServiceController(controllerObserver);

						// The user's decision is reported through controllerObserver, so the view
						// changes and refresh happen in its callback rather than after this call.
						controller.query(activity);

					}else{


						Home.getInstance().enableFriendsScoreButton.setVisibility(View.INVISIBLE);
						Home.getInstance().ScoresMessage.setVisibility(View.VISIBLE);
						activity.startActivity(new Intent(activity, EntryScreenActivity.class));

						refreshScores();
					}
				}catch(Exception e){ e.printStackTrace(); }

			}
		});

	}

	public void submitScore(final int mode, final int score) {
		
		AppObjects.getInstance().getMainActivity().getHandler().post(new Runnable() {
			@Override
			public void run(){

				try{
					handler.submitScore(score);
					handler.getRankingForScore(0);
				}
				catch(Exception e){ e.printStackTrace(); }
				
			}});
	
	}

	public void refreshScores() {

		AppObjects.getInstance().getMainActivity().getHandler().post(new Runnable() {
			@Override
			public void run(){
				try{
					Toast.makeText(activity, "Refreshing scores", Toast.LENGTH_SHORT).show();
					handler.getTodayHighscores();
					handler.getRankingForScore(0);
				}catch(Exception e){ e.printStackTrace(); }

			}});

	}

	public void bootstrap() {

		AppObjects.getInstance().getMainActivity().getHandler().post(new Runnable() {
			@Override
			public void run(){
				try{
					handler.getGlobalHighscores();
					handler.getTodayHighscores();
				
					ScoreloopManagerSingleton.get().submitLocalScores(null);

				}catch(Exception e){}

			}});	

	}
}
