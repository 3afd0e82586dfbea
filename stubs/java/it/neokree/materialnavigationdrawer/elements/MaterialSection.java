// Stand-in for the MaterialNavigationDrawer library (no registry here serves it): one row of the
// drawer, with its title and icon, that shows a fragment or calls its listener.
package it.neokree.materialnavigationdrawer.elements;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

public class MaterialSection {
    private final TextView view;
    private final Fragment targetFragment;
    private final MaterialSectionListener targetListener;

    /**
     * Takes a ready-made row view, while the library's section builds its own view from a context.
     */
    public MaterialSection(TextView view, Fragment targetFragment, MaterialSectionListener targetListener) {
        this.view = view;
        this.targetFragment = targetFragment;
        this.targetListener = targetListener;
    }

    public TextView getView() {
        return view;
    }

    public String getTitle() {
        return view.getText().toString();
    }

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public MaterialSectionListener getTargetListener() {
        return targetListener;
    }
}
