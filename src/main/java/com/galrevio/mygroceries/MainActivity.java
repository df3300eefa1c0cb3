/*
 * Main screen that swaps a list fragment and a cart fragment in one container, driven by a bottom
 * bar and a navigation drawer that routes through the bar. On first launch it only starts Intro,
 * so its views, fragments, billing and updater stay null, and onResume, onPause and
 * onSaveInstanceState guard against that. Otherwise onCreate runs a one-time reset of grocery
 * images and colours, then builds the UI, then starts setupBilling, whose callbacks either call
 * showAds or remove the ads entry. After ads are shown, onResume asks again and restarts the
 * activity if "premium" turns up. A Prefs countdown drives the rating dialog, and
 * incrementAdCounter gates interstitials.
 */
package com.galrevio.mygroceries;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pixplicity.easyprefs.library.Prefs;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabClickListener;

import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Index 0 holds the list fragment and index 1 the cart fragment. Confirming the exclude dialog
     * replaces index 1 with a new instance.
     */
    private Fragment[] fragments;
    private BottomBar bottomBar;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private AdView adView;
    private LinearLayout adsPlaceholder;
    /**
     * Set by the first back press and cleared 5 seconds later. A second press while it is set
     * finishes the activity.
     */
    private boolean backPressedOnce;
    /**
     * A value of -1 stops counting. showAds and the interstitial's onAdClosed both set it back to
     * 0.
     */
    private byte adCounter;
    private InterstitialAd interstitialAd;
    /**
     * Set to true only by showAds. onResume and purchaseInventoryListener read it to decide
     * whether to restart the activity.
     */
    private boolean adsRequested;
    private com.iap.util.b billingProcessor;
    private AppUpdater updateManager;
    /**
     * Holds -1 for no exclusion, or 1, 3 or 7 days, as chosen in the exclude dialog.
     */
    public int excludeDays = -1;
    private void updateExcludeMenu (boolean removeItem)
    {
        // Item id 1 is removed first on every call, so calling with false again adds no second
        // copy. Calling with true leaves the toolbar without it, as on the list tab.
        toolbar.getMenu().removeItem(1);
        if (!removeItem)
        {
            MenuItem item = toolbar.getMenu().add(1, 1, 1, "Exclude items");
            item.setIcon(R.drawable.ic_access_time_white_24dp);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Turns the stored day count into the dialog's preselected index: -1 gives 0,
                    // 1 gives 1, 3 gives 2 and 7 gives 3. For example, excludeDays 7 preselects
                    // "Purchased last 7 days".
                    int itemSelected = 2;
                    String[] days = new String[]{"None", "Purchased today", "Purchased last 3 days", "Purchased last 7 days"};
                    switch (excludeDays)
                    {
                        case 1:
                            itemSelected = 1;
                            break;
                        case 3:
                            itemSelected = 2;
                            break;
                        case 7:
                            itemSelected = 3;
                            break;
                        case -1:
                            itemSelected = 0;
                            break;
                        default:
                            itemSelected = excludeDays;
                            break;
                    }

                    new MaterialDialog.Builder(MainActivity.this)
                            .title("Exclude items")
                            .positiveText("Choose")
                            .negativeText(android.R.string.cancel)
                            .items(days)
                            .itemsCallbackSingleChoice(itemSelected, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // This is the reverse of the mapping above. Index 0 stores -1,
                                    // and indexes 1, 2 and 3 store 1, 3 and 7 days.
                                    if (which == 0)
                                    {
                                        excludeDays = -1;
                                    }
                                    else {
                                        if (which == 1)
                                        {
                                            excludeDays = 1;
                                        }
                                        else if (which == 2)
                                        {
                                            excludeDays = 3;
                                        }
                                        else if (which == 3)
                                        {
                                            excludeDays = 7;
                                        }
                                    }
                                    return true; // allow selection
                                }
                            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // "Choose" puts a new cart fragment into both fragments[1] and the
                            // container, so later tab switches use the new instance.
                            fragments[1] = new GroceryCardFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[1]).commit();
                        }
                    }).show();

                    // Returning true marks the menu click as handled.
                    return true;
                }
            });
        }
    }

    private int currentTab;
    /**
     * Each call, made from onResume, lowers the stored "remaining" count by one. The starting
     * value comes from randomBetween(15, 30), but only when the key is absent. When the count
     * reaches 0 or below it is re-seeded and the dialog appears. For example, a stored 1 becomes
     * 0, so the dialog shows. "No thanks" clears masterSwitch, OK clears it inside openPlayStore,
     * and "Later" only waits for the next countdown.
     */
    private void showRatePrompt()
    {
        boolean masterSwitch = Prefs.getBoolean("masterSwitch", true);
        if (masterSwitch) {
            int remaining = Prefs.getInt("remaining", RandomUtils.randomBetween(15, 30));
            remaining = remaining - 1;
            Prefs.putInt("remaining", remaining);

            if (remaining <= 0) {
                Prefs.putInt("remaining", RandomUtils.randomBetween(15, 30));
                new MaterialDialog.Builder(this)
                        .title("Rate MyGroceries")
                        .content("Please rate MyGroceries on the Google Play Store!")
                        .positiveText(getString(android.R.string.ok))
                        .negativeText("Later")
                        .neutralText("No thanks")
                        .icon(android.support.v4.content.ContextCompat.getDrawable(this, R.mipmap.ic_launcher))
                        .maxIconSize(150)
                        .onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                openPlayStore();
                            }
                        }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        Prefs.putBoolean("masterSwitch",false);
                    }
                }).show();
            }
        }
    }
    private void openPlayStore ()
    {
        // Rating from the drawer turns off the rating prompt in the same way as the dialog does.
        Prefs.putBoolean("masterSwitch",false);
        // The market: URI needs a store app to handle it. If startActivity throws, the same
        // listing is opened through the web URL.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galrevio.mygroceries"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galrevio.mygroceries"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    private void checkForUpdates ()
    {
        // The updater is built once and reused. start() runs on each call, and onPause calls
        // stop().
        if (updateManager == null) {
            updateManager = new AppUpdater(this)
                    .setDisplay(Display.DIALOG)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .showAppUpdated(false)
                    .showEvery(3)
                    .setTitleOnUpdateAvailable(getString(R.string.update_title_available))
                    .setContentOnUpdateAvailable(getString(R.string.update_content_available) + " " + getString(R.string.app_name) + ".")
                    .setTitleOnUpdateNotAvailable(getString(R.string.update_title_unavailable))
                    .setContentOnUpdateNotAvailable(getString(R.string.update_content_unavailable) + " " + getString(R.string.app_name) + ".")
                    .setButtonUpdate(getString(R.string.update_positive))
                    .setButtonDismiss(getString(R.string.update_neutral))
                    .setButtonDoNotShowAgain(getString(R.string.update_negative));
        }

        updateManager.start();
    }
    private void setupBilling()
    {
        // The key string is built from ten pieces, in this order, and passed with the activity to
        // com.iap.util.b.
        String key;
        key = com.iap.util.e.b("LHHAHi@MAfjpgjhF8v/A@PDE@@NB@P7@LHHABfJ");
        key += com.iap.util.e.c("DBRFBlYSOSyicB25L2TlX[9uzFqtC{7ms:T4nyo");
        key += com.iap.util.e.c("iTlPsXLPeYwghcNVSEXh,BJIqNiHr5jdHeOTD36");
        key += com.iap.util.e.c("4HgcUygbv30ixrfv1GftCW1dpXwBIlhROfBZEBu");
        key += com.iap.util.e.b("sOkFf/C@lBcUlhath`XvQNR4AtAHKYq1SAe0@Hd");
        key += com.iap.util.e.a("4XpPucnyniau2VPy96WPOjCCMFUfqOyNGfzfZi2");
        key += com.iap.util.e.b("AkWmPcUBMj1RtQ3Wxmso/eDFpTe@4kKMB6`3G0G");
        key += com.iap.util.e.b("`mhqLXywy2GgOyTxG@WwOPQ33X@EYrpNya6KDwk");
        key += com.iap.util.e.c("5,ZEyp,td1MPCQOZ[j09CWjmWc5WOnBH2TOuk5e");
        key += com.iap.util.e.b("0tDpE7kqRIFCj2aATmAOE0xCjqQe`l3kVBPHC@P@A");

        billingProcessor = new com.iap.util.b(this, key);

        billingProcessor.a(new com.iap.util.b.b_2() {
            @Override
            public void a(com.iap.util.c result) {
                // If result.c() is true, or billingProcessor has been cleared, the ad path runs.
                // Otherwise purchaseInventoryListener is passed on, and an exception at that step
                // also falls back to showAds.
                if (result.c() || billingProcessor == null)
                {
                    showAds();
                }
                else {
                    try {
                        billingProcessor.a(purchaseInventoryListener);
                    } catch (Exception e) {
                        showAds();
                    }
                }
            }
        });
    }
    /**
     * Runs showAds when billingProcessor is null or result.c() is true, or when
     * inventory.a("premium") is false. When it is true, the ads entry is removed from the drawer.
     * If showAds had already run, the activity also restarts with its own intent, so the banner
     * views are gone.
     */
    com.iap.util.b.c purchaseInventoryListener = new com.iap.util.b.c() {
        @Override
        public void a(com.iap.util.c result, com.iap.util.d inventory) {
            if (billingProcessor == null || result.c())
            {
                showAds();
            }
            else {
                if (inventory.a("premium")) {
                    if (adsRequested) {
                        final Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                    // remove the ads option
                    navigationView.getMenu().removeItem(R.id.nav_ads);
                }
                else {
                    showAds();
                }
            }
        }
    };
    /**
     * Restarts the activity with its own intent when result.b() is true and info.b() equals
     * "premium". In every other case it does nothing.
     */
    private final com.iap.util.b.a purchaseResultListener = new com.iap.util.b.a() {
        @Override
        public void a(com.iap.util.c result, com.iap.util.f info) {
            if (result.b() && info.b().equals("premium")) {
                final Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    };
    private void startPurchase ()
    {
        // Request code 10001 matches the check in onActivityResult. Any exception is swallowed, so
        // tapping the drawer entry then does nothing.
        if (billingProcessor != null) {
            try {
                final String purchaseId = "premium";
                billingProcessor.a(this, purchaseId, 10001, purchaseResultListener);
            } catch (Exception e) {
                //ignored
            }
        }
    }
    /**
     * adsRequested makes onResume and the inventory listener restart the activity once premium is
     * found. The placeholder stays visible until the banner listener's onAdLoaded() hides it, and
     * tapping it opens the store page of the wear package.
     */
    private void showAds ()
    {
        adsRequested = true;
        adsPlaceholder = (LinearLayout) findViewById(R.id.adsPlaceHolder);

        adsPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wearPackage = "com.galrevio.findmycarandroidwear";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + wearPackage));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + wearPackage));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        adsPlaceholder.setVisibility(View.VISIBLE);

        adView = (AdView) findViewById(R.id.bannerAdView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded ()
            {
                super.onAdLoaded();
                adsPlaceholder.setVisibility(View.GONE);
            }
        });

        // When the launch intent carries afterTutorial=true, interstitialAd stays null, so
        // incrementAdCounter never shows one.
        boolean afterTutorial = getIntent().getBooleanExtra("afterTutorial", false);
        // No interstitial right after the tutorial
        if (!afterTutorial) {
            adCounter = 0;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            // In onAdClosed(), the next interstitial is requested and the count restarts, so
            // another one needs 20 more.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    adCounter = 0;
                }
            });
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            // The first interstitial is loaded here, so isLoaded() can already be true when the
            // counter first reaches 20.
            interstitialAd.loadAd(interstitialRequest);
        }
    }
    /**
     * A counter of -1 disables counting. Otherwise it shows the interstitial once the total is 20
     * or more, interstitialAd exists and isLoaded() is true. onActivityResult adds 2, so ten
     * results reach 20.
     */
    public void incrementAdCounter (int amount)
    {
        if (adCounter == -1) return;

        adCounter += amount;
        // The counter is not reset here. onAdClosed resets it to 0.
        if (adCounter >= 20 && interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView, so the inflated layout uses the theme without an
        // action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        boolean firstTime = Prefs.getBoolean("firstTimeOpen", true);
        // First launch only opens Intro. All other setup is skipped, which leaves the fields used
        // below null.
        if (firstTime) {
            Intent intent = new Intent(MainActivity.this, Intro.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {


            // One-time migration keyed by "reset_images". It clears every grocery's image URL and
            // derives its light and dark colours from its name, so equal names get equal colours,
            // and then saves. The flag is written before the loop, so the migration never runs
            // twice.
            boolean colorConverted = Prefs.getBoolean("reset_images", false);
            if (!colorConverted) {
                Prefs.putBoolean("reset_images", true);
                List<Grocery> groceries = GroceryStore.getGroceries();
                for (Grocery grocery : groceries) {
                    grocery.setImageURL(null);
                    grocery.setLightDominantColor(ColorGenerator.LIGHT.getColor(grocery.getName()));
                    grocery.setDominantColor(ColorGenerator.DARK.getColor(grocery.getName()));
                }
                GroceryStore.save(this);
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawerLayout.addDrawerListener(drawerToggle);
            // syncState makes the toolbar's drawer icon match the drawer's current open or closed
            // state.
            drawerToggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Both fragments are created up front, and the list is shown first.
            fragments = new Fragment[2];
            fragments[0] = new GroceryListFragment();
            fragments[1] = new GroceryCardFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[0]).commit();

            // Passing savedInstanceState lets the bar restore its own state, which it saves again
            // in onSaveInstanceState.
            bottomBar = BottomBar.attach(findViewById(R.id.relative_layout), savedInstanceState);
            bottomBar.b();
            bottomBar.a();
            bottomBar.setItems(
                    new BottomBarTab(R.drawable.ic_view_list_black_24dp, "List"),
                    new BottomBarTab(R.drawable.ic_shopping_cart_black_24dp, "Cart")
            );
            bottomBar.setOnTabClickListener(new OnTabClickListener() {
                @Override
                public void onTabSelected(int tabId) {
                    // Tab 0 is the list and tab 1 is the cart, in the order given to setItems.
                    if (tabId == 0) {
                        // Leaving the cart during a swiping session needs confirmation. Cancel
                        // selects the cart tab again, so the bar keeps matching the shown
                        // fragment.
                        if (currentTab == 1 && ((GroceryCardFragment) fragments[1]).swiping) {
                            // To make sure they want to end the shopping session
                            new MaterialDialog.Builder(MainActivity.this)
                                    .title("Warning")
                                    .content("Are you sure you want to end this current shopping session?")
                                    .positiveText(android.R.string.ok)
                                    .negativeText(android.R.string.cancel)
                                    .cancelable(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            ((GroceryCardFragment) fragments[1]).swiping = false;
                                            currentTab = 0;
                                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[0]).commit();
                                            navigationView.getMenu().getItem(0).setChecked(true);
                                            updateExcludeMenu(true);
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            bottomBar.selectTabAtPosition(1, true);
                                        }
                                    })
                                    .show();
                        } else {
                            currentTab = 0;
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[0]).commit();
                            navigationView.getMenu().getItem(0).setChecked(true);
                            updateExcludeMenu(true);
                        }
                    } else if (tabId == 1) {
                        // The cart needs at least one grocery. The bar is moved back to tab 0
                        // straight away, and OK also switches the container to the list.
                        if (GroceryStore.getCount() == 0) {
                            // In order to start a shopping cart they need at least 1 item
                            new MaterialDialog.Builder(MainActivity.this)
                                    .title("Add an item!")
                                    .content("In order to start a Shopping Session, you must add at least one item.")
                                    .positiveText(android.R.string.ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            currentTab = 0;
                                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[0]).commit();
                                            navigationView.getMenu().getItem(0).setChecked(true);
                                            updateExcludeMenu(true);
                                        }
                                    })
                                    .show();
                            bottomBar.selectTabAtPosition(0, true);
                        } else {
                            currentTab = 1;
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[1]).commit();
                            navigationView.getMenu().getItem(1).setChecked(true);
                            // The exclude menu item exists only while the cart tab is shown.
                            updateExcludeMenu(false);
                        }
                    }
                }

                @Override
                public void onTabReSelected(int tabId) {

                }
            });

            setupBilling();
            checkForUpdates();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // bottomBar is still null after a first-launch onCreate.
        if (bottomBar != null) {
            bottomBar.onSaveInstanceState(outState);
        }
    }
    @Override
    public void onBackPressed() {
        // The first press only warns the user. The Handler is created on the UI thread, so the
        // reset runs there 5000 ms later.
        if (!backPressedOnce) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            backPressedOnce = true;
            // Reset the flag after 5 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 5000);
        }
        else {
            finish();
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The list and cart entries select bottom-bar tabs, so the empty-store check and the swipe
        // confirmation in onTabSelected also apply to the drawer.
        switch (item.getItemId())
        {
            case R.id.nav_view:
                bottomBar.selectTabAtPosition(1, true);
                break;
            case R.id.nav_home:
                bottomBar.selectTabAtPosition(0, true);
                break;
            case R.id.nav_ads:
                startPurchase();
                break;
            case R.id.nav_rate:
                openPlayStore();
                break;
            case R.id.nav_feedback:
                // ACTION_SENDTO with a mailto URI offers only apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@groceries.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "MyGroceries Feedback - Version 1.2.5");
                startActivity(Intent.createChooser(intent, "Send email…"));
                break;
            case R.id.nav_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;

        }

        drawerLayout.closeDrawer(Gravity.START);
        // The bottom bar's listener checks the entry that is shown; true would check the tapped one.
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because of short-circuiting, billingProcessor.a(...) is asked about the result only for
        // request code 10001. Any other code, or a false answer, goes to super, is forwarded to
        // the list fragment and adds 2 to the ad counter.
        if (billingProcessor == null || requestCode != 10001 || !billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (fragments.length > 0) {
                Fragment fragment = fragments[0];
                fragment.onActivityResult(requestCode, resultCode, data);
                incrementAdCounter(2);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        boolean firstTime = Prefs.getBoolean("firstTimeOpen", true);
        if (!firstTime) {
            // Once ads are showing, each resume asks again, and the activity restarts if "premium"
            // is present. Exceptions are ignored.
            if (adsRequested) {
                try {
                    if (billingProcessor != null) {
                        billingProcessor.a(new com.iap.util.b.c() {
                            @Override
                            public void a(com.iap.util.c result, com.iap.util.d inventory) {
                                if (inventory.a("premium")) {
                                    final Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    //ignored
                }
            }
            if (adView != null) {
                adView.resume();
            }
            // Each non-first-launch resume counts one step toward the rating dialog.
            showRatePrompt();
        }
    }
    @Override
    public void onPause() {
        boolean firstTime = Prefs.getBoolean("firstTimeOpen", true);
        // On first launch the updater and banner were never created, so only super.onPause() runs.
        if (firstTime) {
            super.onPause();
        } else {
            if (updateManager != null) {
                // Stops the update check that was started in onCreate through checkForUpdates.
                updateManager.stop();
            }
            if (adView != null) {
                adView.pause();
            }
            super.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Both calls are null-guarded, because on first launch neither object is created.
            adView.destroy();
        }
        if (billingProcessor != null) {
            billingProcessor.a();
        }
        super.onDestroy();
    }
}
