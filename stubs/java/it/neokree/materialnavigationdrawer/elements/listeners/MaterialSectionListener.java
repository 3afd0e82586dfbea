// Stand-in for the MaterialNavigationDrawer library (no registry here serves it): what a drawer
// section that opens no fragment does when it is tapped.
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public interface MaterialSectionListener {
    void onClick(MaterialSection section);
}
