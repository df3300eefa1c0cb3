/*
 * Lets the user search an image web service for pictures of a grocery item and shows the result
 * URLs in a vertical list. onCreate wires up the views and a floating search bar, keeps the latest
 * typed text in query, and starts a first search with the "item" string from the launching intent.
 * Each call to loadImages shows a loading overlay and sends an asynchronous GET. On success it
 * hands the URLs to the adapter and fades the overlay out after a delay. A failed request or an
 * unparsable reply shows an error dialog whose dismissal closes the activity. The handler and the
 * fade field are shared between searches, so a new search can stop the previous one's fade.
 */
package com.galrevio.mygroceries;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSearchActivity extends BaseActivity {

    /**
     * Full-screen overlay shown while a request runs; it is disabled and set GONE only once its
     * fade-out ends.
     */
    private RelativeLayout loadingView;
    private View emptyView;
    private ImageSearchAdapter adapter;
    /**
     * Updated on every change of the search bar text; onSearchAction searches with this value
     * rather than with its own argument.
     */
    private String query;
    /**
     * Created with the activity on the main thread, so runnables posted here with a delay may
     * touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Most recent fade-out animator. It starts as an ObjectAnimator with no target, so the first
     * search can cancel it without effect.
     */
    private Animator fade = new ObjectAnimator();

    /**
     * Runs one search for item: it resets the overlay and the empty state, then queries the
     * endpoint, and the results replace the adapter's list.
     */
    private void loadImages(String item) {
        // A fade left from the previous search would hide this search's overlay.
        handler.removeCallbacksAndMessages(null);
        // Cancelling an animator that is running still delivers onAnimationEnd, which hides the
        // overlay, so the cancel has to come before the three lines that show the overlay again.
        fade.cancel();
        loadingView.setEnabled(true);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(1);
        emptyView.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("key", "YOUR_PIXABAY_API_KEY");
        params.put("q", item);
        params.put("safesearch", "true");
        AsyncHttpClient client = new AsyncHttpClient();
        // The endpoint is read from the default shared preferences under "imageSearchEndpoint" and
        // falls back to the built-in URL when that key is unset.
        client.get(ImageSearchActivity.this, android.preference.PreferenceManager.getDefaultSharedPreferences(ImageSearchActivity.this).getString("imageSearchEndpoint", "https://pixabay.com/api"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without a "hits" array, or a hit without "webformatURL", throws
                    // JSONException and ends in the error dialog below.
                    JSONArray hits = response.getJSONArray("hits");
                    List<String> imageUrls = new ArrayList<>(hits.length());
                    for (int i = 0; i < hits.length(); i++) {
                        imageUrls.add(hits.getJSONObject(i).getString("webformatURL"));
                    }
                    // With zero hits the empty view is shown, and the adapter still receives the
                    // empty list.
                    if (imageUrls.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.setImageUrls(imageUrls);
                    // Fade out the loading view shortly after the results are shown
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, "alpha", 1, 0);
                            // Stored so that the next loadImages call can cancel this fade.
                            fade = animator;
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Once disabled and GONE, the overlay no longer covers the
                                    // list or takes its touches.
                                    loadingView.setEnabled(false);
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.setAlpha(0);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            animator.start();
                        }
                    }, 1500);
                } catch (JSONException e) {
                    // Parse errors show the same message as network failures.
                    new MaterialDialog.Builder(ImageSearchActivity.this)
                            .title("Error")
                            .positiveText(android.R.string.ok)
                            .content("Check your internet connection and try again later.")
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    ImageSearchActivity.this.finish();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any dismissal, including the OK button, finishes the activity.
                new MaterialDialog.Builder(ImageSearchActivity.this)
                        .title("Error")
                        .positiveText(android.R.string.ok)
                        .content("Check your internet connection and try again later.")
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ImageSearchActivity.this.finish();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_search);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImageSearchAdapter(this);
        recyclerView.setAdapter(adapter);
        final FloatingSearchView searchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String currentQuery) {
                // Writes query back into the bar before searching with it.
                searchView.setSearchText(query);
                loadImages(query);
            }
        });
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                query = newQuery;
            }
        });
        // The launching intent's "item" string fills the search bar and is also used for the first
        // search.
        String item = getIntent().getStringExtra("item");
        searchView.setSearchText(item);
        query = item;
        loadImages(query);
    }
}
