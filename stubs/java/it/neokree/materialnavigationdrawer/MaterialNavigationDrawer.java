// Stand-in for the MaterialNavigationDrawer library (no registry here serves it): an activity with a
// toolbar, a content frame and a drawer (header image, user name and e-mail lines, sections,
// dividers). A section shows its fragment in the content frame or calls its listener. Written from
// its callers; the views are built in code, the status bar and the content frame take the app's ids
// "statusBar" and "drawerContent".
package it.neokree.materialnavigationdrawer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialNavigationDrawer extends AppCompatActivity {
    private static final int COLOR_PRIMARY = 0xff3f51b5;
    private static final int COLOR_PRIMARY_DARK = 0xff303f9f;
    private static final int COLOR_SELECTED = 0xffe0e0e0;

    private DrawerLayout layout;
    private LinearLayout drawer;
    private LinearLayout sectionList;
    private ImageView headerImage;
    private TextView username;
    private TextView userEmail;
    private Toolbar toolbar;
    private View statusBar;
    private int contentId;
    private final List<MaterialSection> sections = new ArrayList<>();
    private MaterialSection currentSection;

    /** Adds the sections and sets the header; called from onCreate. */
    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new DrawerLayout(this);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        statusBar = new View(this);
        statusBar.setId(getResources().getIdentifier("statusBar", "id", getPackageName()));
        main.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));
        toolbar = new Toolbar(this);
        main.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        FrameLayout content = new FrameLayout(this);
        contentId = getResources().getIdentifier("drawerContent", "id", getPackageName());
        content.setId(contentId);
        main.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        drawer.setClickable(true);
        FrameLayout header = new FrameLayout(this);
        headerImage = new ImageView(this);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(dp(16), 0, dp(16), dp(8));
        username = new TextView(this);
        username.setTextColor(Color.WHITE);
        userEmail = new TextView(this);
        userEmail.setTextColor(Color.WHITE);
        names.addView(username);
        names.addView(userEmail);
        header.addView(names, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        drawer.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));
        ScrollView scroll = new ScrollView(this);
        sectionList = new LinearLayout(this);
        sectionList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(sectionList);
        drawer.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = GravityCompat.START;
        layout.addView(drawer, lp);

        setContentView(layout);
        setSupportActionBar(toolbar);

        init(savedInstanceState);

        // The first section that shows a fragment is the start page.
        for (MaterialSection section : sections) {
            if (section.getTargetFragment() != null) {
                setSection(section);
                break;
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public MaterialSection newSection(String title, int icon, Fragment target) {
        return newSection(title, icon, target, null);
    }

    public MaterialSection newSection(String title, int icon, MaterialSectionListener target) {
        return newSection(title, icon, null, target);
    }

    private MaterialSection newSection(String title, int icon, Fragment fragment, MaterialSectionListener listener) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        row.setCompoundDrawablePadding(dp(32));
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setMinHeight(dp(48));
        final MaterialSection section = new MaterialSection(row, fragment, listener);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSectionClick(section);
            }
        });
        return section;
    }

    public void addSection(MaterialSection section) {
        sections.add(section);
        sectionList.addView(section.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addDivisor() {
        View divisor = new View(this);
        divisor.setBackgroundColor(0x1f000000);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        lp.setMargins(0, dp(8), 0, dp(8));
        sectionList.addView(divisor, lp);
    }

    private void onSectionClick(MaterialSection section) {
        if (section.getTargetFragment() != null) {
            if (section != currentSection) {
                setSection(section);
            }
        } else if (section.getTargetListener() != null) {
            section.getTargetListener().onClick(section);
        }
        closeDrawer();
    }

    private void setSection(MaterialSection section) {
        if (currentSection != null) {
            currentSection.getView().setBackgroundColor(Color.TRANSPARENT);
        }
        currentSection = section;
        section.getView().setBackgroundColor(COLOR_SELECTED);
        getSupportFragmentManager().beginTransaction().replace(contentId, section.getTargetFragment()).commit();
        setTitle(section.getTitle());
        changeToolbarColor(section);
    }

    /** Colours the toolbar and the status bar for the section that is shown. */
    public void changeToolbarColor(MaterialSection section) {
        // Ignores the section and always applies the same two colours, while the library uses the
        // section's own colours when they are set.
        toolbar.setBackgroundColor(COLOR_PRIMARY);
        statusBar.setBackgroundColor(COLOR_PRIMARY_DARK);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setDrawerHeaderImage(int resId) {
        headerImage.setImageResource(resId);
    }

    public void setUsername(String name) {
        username.setText(name);
    }

    public void setUserEmail(String email) {
        userEmail.setText(email);
    }

    public void openDrawer() {
        layout.openDrawer(drawer, false);
    }

    public void closeDrawer() {
        layout.closeDrawer(drawer, false);
    }

    public boolean isDrawerOpen() {
        return layout.isDrawerOpen(drawer);
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
