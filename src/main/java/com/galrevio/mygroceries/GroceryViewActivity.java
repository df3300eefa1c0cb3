/*
 * Shows one grocery item in one of three modes: new, read-only view, or edit. onCreate reads the
 * "index" extra; -1 starts mode 0 with empty fields, and any other value loads the item from
 * GroceryStore and shows mode 1, whose floating button switches to mode 2. setMode rewires the
 * fields and the button, and updateMenu swaps the toolbar's image action between choose and
 * remove. A picked image returns through onActivityResult, which also derives the item's colors,
 * and saving hands a new Grocery to GroceryStore.
 */
package com.galrevio.mygroceries;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.florent37.picassopalette.BitmapPalette;
import com.github.florent37.picassopalette.PicassoPalette;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * imageUrl, dominantColor, lightDominantColor and timePurchased hold the working copy of the
 * item's non-text data, the edit fields hold the rest, and saving builds a Grocery from both.
 */
public class GroceryViewActivity extends BaseActivity {
    // 0 = new item, 1 = viewing an existing item, 2 = editing an existing item
    private byte mode;
    private Toolbar toolbar;
    private TextInputEditText itemEditText;
    private TextInputEditText quantityEditText;
    private TextInputEditText notesEditText;
    private TextInputEditText lastPurchasedEditText;
    private ImageView imageView;
    private FloatingActionButton fab;
    /**
     * The item's position in GroceryStore, or -1 for a new item, used for both edit and delete.
     */
    private int groceryIndex;
    /**
     * The stored item as loaded in onCreate. It stays null in mode 0, and mode 2 compares against
     * it to detect changes.
     */
    private Grocery grocery;
    private String imageUrl;
    private int dominantColor, lightDominantColor;
    /**
     * 0 means no purchase date is set.
     */
    private long timePurchased;

    /**
     * Request code for the image search; onActivityResult accepts only results that carry this
     * same value.
     */
    private int requestCode = 0;

    /**
     * Leaves at once when nothing would be lost, and otherwise asks through showDiscardDialog. In
     * mode 0 any typed text, image or date counts as a change, mode 1 has nothing to lose, and
     * mode 2 compares every field with the stored grocery.
     */
    private void confirmExit() {
        if (mode == 0) {
            if (imageUrl == null && itemEditText.getText().toString().equals("") && quantityEditText.getText().toString().equals("") && notesEditText.getText().toString().equals("") && timePurchased == 0) {
                finish();
            } else {
                showDiscardDialog();
            }
        } else if (mode == 1) {
            finish();
        } else if (mode == 2) {
            // Image URLs match when both are null or both are equal strings; calling equals on a
            // null imageUrl alone would throw NullPointerException.
            if (itemEditText.getText().toString().equals(grocery.getName()) && quantityEditText.getText().toString().equals(grocery.getQuantity()) && notesEditText.getText().toString().equals(grocery.getNotes()) && timePurchased == grocery.getTimePurchased() && ((imageUrl == null && grocery.getImageURL() == null) || (imageUrl != null && grocery.getImageURL() != null && imageUrl.equals(grocery.getImageURL())))) {
                finish();
            } else {
                showDiscardDialog();
            }
        }
    }

    /**
     * Applies a mode to the fields, the floating button and the toolbar. Each call replaces the
     * button's click listener, so only the latest mode's action runs.
     */
    private void setMode(byte mode) {
        this.mode = mode;

        if (mode == 0) {
            itemEditText.setEnabled(true);
            quantityEditText.setEnabled(true);
            notesEditText.setEnabled(true);
            lastPurchasedEditText.setEnabled(true);

            // In new mode the button saves, and an empty item name is rejected with a dialog
            // instead.
            fab.setImageResource(R.drawable.ic_save_white_24dp);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEditText.getText().toString().equals("")) {
                        new MaterialDialog.Builder(GroceryViewActivity.this).title("Empty item title").content("You must input an item before saving.").positiveText(android.R.string.ok).show();
                    } else {
                        // Without an image, both colors are picked from the item name, so the same
                        // name always gets the same pair.
                        if (imageUrl == null) {
                            lightDominantColor = ColorGenerator.LIGHT.getColor(itemEditText.getText().toString());
                            dominantColor = ColorGenerator.DARK.getColor(itemEditText.getText().toString());
                        }

                        // GroceryStore takes the new item and the screen closes right after
                        // saving.
                        GroceryStore.addGrocery(GroceryViewActivity.this, new Grocery(itemEditText.getText().toString(), quantityEditText.getText().toString(), notesEditText.getText().toString(), imageUrl, dominantColor, lightDominantColor, timePurchased));
                        finish();
                    }
                }
            });
            updateMenu(0);

            // The soft keyboard is requested after a 200 ms delay rather than at once, while the
            // activity is still being set up.
            itemEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(itemEditText, 0);

                }
            }, 200);
        } else if (mode == 1) {
            // View mode disables the fields, fills them from the stored grocery, and makes the
            // button switch to edit mode.
            itemEditText.setEnabled(false);
            quantityEditText.setEnabled(false);
            notesEditText.setEnabled(false);
            lastPurchasedEditText.setEnabled(false);

            quantityEditText.setTextColor(Color.DKGRAY);
            notesEditText.setTextColor(Color.DKGRAY);
            lastPurchasedEditText.setTextColor(Color.DKGRAY);

            itemEditText.setText(grocery.getName());
            quantityEditText.setText(grocery.getQuantity());
            notesEditText.setText(grocery.getNotes());
            fab.setImageResource(R.drawable.ic_mode_edit_white_24dp);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMode((byte) 2);
                }
            });
            // updateMenu has no branch for 2, so this call leaves the image action as it is.
            updateMenu(2);

            // Delete uses item id 1, separate from the image action's id 0, so updateMenu never
            // removes it, and it stays in place after switching to edit mode.
            MenuItem item = toolbar.getMenu().add(1, 1, 1, "Delete");
            item.setIcon(R.drawable.ic_delete_white_24dp);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    new MaterialDialog.Builder(GroceryViewActivity.this).title("Delete " + grocery.getName() + "?").positiveText(android.R.string.ok).negativeText(android.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Removes by position, so groceryIndex must still point at this item
                            // in the store.
                            GroceryStore.removeGrocery(GroceryViewActivity.this, groceryIndex);
                            finish();
                        }
                    }).show();
                    return true;
                }
            });

            // The image is loaded only after layout, because imageView.getHeight() is 0 before
            // then and the height is used for the resize. The listener removes itself so the load
            // happens once.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The layout is complete, so the image view's height is known.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // A target width of 0 with a real height lets Picasso scale the width to keep
                    // the aspect ratio, and OFFLINE serves the image from cache only, without
                    // going to the network.
                    Picasso.with(GroceryViewActivity.this).load(grocery.getImageURL()).resize(0, imageView.getHeight()).networkPolicy(NetworkPolicy.OFFLINE).into(imageView);
                }
            });

            // The stored image, colors and date are copied into the working fields, so a later
            // save keeps them unless they are changed.
            imageUrl = grocery.getImageURL();

            dominantColor = grocery.getDominantColor();
            lightDominantColor = grocery.getLightDominantColor();
            timePurchased = grocery.getTimePurchased();
            if (timePurchased != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timePurchased);

                int year = calendar.get(Calendar.YEAR);
                // Calendar months start at 0, so MONTH 2 is shown as 3 in the month/day/year text.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                lastPurchasedEditText.setText("Purchased on " + month + "/" + day + "/" + year);
            }

            // -1 means no stored color, so the layout's default tint is kept.
            if (grocery.getDominantColor() != -1) {
                fab.setBackgroundTintList(ColorStateList.valueOf(grocery.getDominantColor()));
            }
            if (grocery.getLightDominantColor() != -1) {
                imageView.setBackgroundColor(grocery.getLightDominantColor());
            }
        } else if (mode == 2) {
            // Edit mode re-enables the fields and makes the button save over the item at
            // groceryIndex.
            itemEditText.setEnabled(true);
            quantityEditText.setEnabled(true);
            notesEditText.setEnabled(true);
            lastPurchasedEditText.setEnabled(true);

            fab.setImageResource(R.drawable.ic_save_white_24dp);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEditText.getText().toString().equals("")) {
                        new MaterialDialog.Builder(GroceryViewActivity.this).title("Empty item title").content("You must input an item before saving.").positiveText(android.R.string.ok).show();
                    } else {
                        // The same name-based color fallback as for a new item.
                        if (imageUrl == null) {
                            lightDominantColor = ColorGenerator.LIGHT.getColor(itemEditText.getText().toString());
                            dominantColor = ColorGenerator.DARK.getColor(itemEditText.getText().toString());
                        }

                        // editGrocery keeps the replaced item's ID.
                        GroceryStore.editGrocery(GroceryViewActivity.this, groceryIndex, new Grocery(itemEditText.getText().toString(), quantityEditText.getText().toString(), notesEditText.getText().toString(), imageUrl, dominantColor, lightDominantColor, timePurchased));
                        finish();
                    }
                }
            });

            // Offers Remove Image when the stored item has an image and Choose Image otherwise,
            // based on the stored grocery rather than the working imageUrl.
            if (grocery.getImageURL() == null) {
                updateMenu(0);
            } else {
                updateMenu(1);
            }
        }
    }

    /**
     * Mode 0 adds Choose Image, 1 adds Remove Image, 3 only removes the image action, and any
     * other value changes nothing. Item id 0 is removed first each time, so at most one image
     * action exists.
     */
    private void updateMenu(int mode) {
        if (mode == 0) {
            toolbar.getMenu().removeItem(0);

            MenuItem item = toolbar.getMenu().add(0, 0, 0, "Choose Image");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The item name is passed to the image search as the "item" extra and must not
                    // be empty.
                    if (!itemEditText.getText().toString().equals("")) {
                        startActivityForResult(new Intent(GroceryViewActivity.this, ImageSearchActivity.class).putExtra("item", itemEditText.getText().toString()), requestCode);
                    } else {
                        new MaterialDialog.Builder(GroceryViewActivity.this).title("Empty item title").content("You must input an item before choosing an image.").positiveText(android.R.string.ok).show();
                    }
                    return true;
                }
            });
        } else if (mode == 1) {
            toolbar.getMenu().removeItem(0);

            MenuItem item = toolbar.getMenu().add(0, 0, 0, "Remove Image");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Clearing the image sets the colors to -1 and restores the theme colors. A
                    // later save recomputes the colors from the name, because imageUrl is then
                    // null.
                    imageUrl = null;
                    dominantColor = -1;
                    lightDominantColor = -1;

                    imageView.setBackgroundColor(GroceryViewActivity.this.getResources().getColor(R.color.colorPrimary));
                    fab.setBackgroundTintList(ColorStateList.valueOf(GroceryViewActivity.this.getResources().getColor(R.color.colorAccent)));


                    imageView.setImageBitmap(null);
                    // The action goes back to Choose Image.
                    updateMenu(0);
                    return true;
                }
            });
        } else if (mode == 3) {
            toolbar.getMenu().removeItem(0);
        }
    }

    /**
     * Confirming closes without saving, and cancelling keeps the screen open.
     */
    private void showDiscardDialog() {
        new MaterialDialog.Builder(GroceryViewActivity.this).title("Discard changes?").content("All unsaved changes will be deleted.").positiveText(android.R.string.ok).negativeText(android.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with the matching request code and RESULT_OK are used, and the chosen image
        // URL arrives as the result intent's action string.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            imageUrl = Uri.parse(data.getAction()).toString();
            updateMenu(1);
            // Loads the image at the view's current height and, once the bitmap is ready, extracts
            // a palette from it.
            Picasso.with(GroceryViewActivity.this).load(imageUrl).resize(0, imageView.getHeight()).into(imageView, PicassoPalette.with(imageUrl, imageView).intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(android.support.v7.graphics.Palette palette) {
                    // The dark and light vibrant swatches become the item's colors, falling back
                    // to colorPrimary when the palette lacks that swatch.
                    dominantColor = palette.getDarkVibrantColor(GroceryViewActivity.this.getResources().getColor(R.color.colorPrimary));
                    lightDominantColor = palette.getLightVibrantColor(GroceryViewActivity.this.getResources().getColor(R.color.colorPrimary));

                    imageView.setBackgroundColor(lightDominantColor);
                    fab.setBackgroundTintList(ColorStateList.valueOf(dominantColor));
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-change check as the toolbar arrow.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later both sides of the window transition use do_not_move, and the
            // content appears through the circular reveal set up below.
            overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        }

        setContentView(R.layout.activity_grocery_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View relativeLayout = findViewById(R.id.relative_layout);
            // The layout stays hidden until its first layout pass, when its size is known and the
            // reveal can start.
            relativeLayout.setVisibility(View.INVISIBLE);
            relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float finalRadius = Math.max(relativeLayout.getWidth(), relativeLayout.getHeight());
                    // The reveal grows from the point stored in TouchPosition, and the point is
                    // then reset to -1.
                    Animator circularReveal = ViewAnimationUtils.createCircularReveal(relativeLayout, TouchPosition.x, TouchPosition.y, 0f, finalRadius);
                    TouchPosition.x = -1;
                    TouchPosition.y = -1;

                    circularReveal.setDuration(500);

                    relativeLayout.setVisibility(View.VISIBLE);
                    circularReveal.start();
                    // Removing the listener keeps the reveal from running again on later layouts.
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        //Resize toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content is drawn under the status bar, so the toolbar is pushed down by the status
            // bar height, or by 0 when that system dimension is not found.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
            toolbar.requestLayout();
        }

        itemEditText = (TextInputEditText) findViewById(R.id.itemEditText);
        quantityEditText = (TextInputEditText) findViewById(R.id.quantityEditText);
        notesEditText = (TextInputEditText) findViewById(R.id.notesEditText);
        imageView = (ImageView) findViewById(R.id.imageView);
        // Every image shown here is overlaid with this translucent color filter.
        imageView.setColorFilter(Color.parseColor("#46000000"));
        fab = (FloatingActionButton) findViewById(R.id.fab);

        lastPurchasedEditText = (TextInputEditText) findViewById(R.id.lastPurchasedEditText);
        // With raw text input and selectable text, the field takes focus without being typed into,
        // and gaining focus is what opens the date dialogs.
        lastPurchasedEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        lastPurchasedEditText.setTextIsSelectable(true);
        lastPurchasedEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With no date set, a picker opens at today's date; with a date already set,
                    // the user is asked whether to clear it.
                    if (timePurchased == 0) {
                        final Calendar calendar = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // Only the date and the seconds are set, so hours and minutes stay
                                // at the current time, and the resulting millisecond count becomes
                                // timePurchased.
                                calendar.set(Calendar.SECOND, 0);
                                timePurchased = calendar.getTimeInMillis();

                                // monthOfYear counts from 0, hence the +1 in the text.
                                lastPurchasedEditText.setText("Purchased on " + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Moving focus to the button lets the next tap on the date field
                                // gain focus again and reopen a dialog.
                                fab.requestFocus();
                                fab.requestFocusFromTouch();
                            }
                        });

                        datePickerDialog.vibrate(true);
                        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                    } else {
                        new MaterialDialog.Builder(GroceryViewActivity.this).title("Delete purchase date?").positiveText(android.R.string.ok).negativeText(android.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // 0 marks no date, which confirmExit and setMode both check for.
                                timePurchased = 0;
                                lastPurchasedEditText.setText("Last purchased");
                            }
                        }).dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                fab.requestFocus();
                                fab.requestFocusFromTouch();
                            }
                        }).show();
                    }
                }
            }
        });

        // A missing "index" extra defaults to -1, which means a new item.
        groceryIndex = getIntent().getIntExtra("index", -1);
        if (groceryIndex == -1) {
            setMode((byte) 0);
        } else {
            // The item is loaded before setMode(1), which reads grocery.
            grocery = GroceryStore.getGrocery(groceryIndex);
            setMode((byte) 1);
        }
    }
}
