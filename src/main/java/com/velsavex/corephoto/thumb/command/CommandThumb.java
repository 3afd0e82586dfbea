/*
 * Fills the three fields of a command entry; the CurveMeta answers come from CommandThumbSource.
 */
package com.velsavex.corephoto.thumb.command;

public class CommandThumb extends CommandThumbSource {

    /**
     * @param title    the label, or null for an icon-only entry
     * @param iconPath asset path of the icon
     * @param cmd      the command the owning helper runs for this entry
     */
    public CommandThumb(String title, String iconPath, int cmd) {
        this.title = title;
        this.iconPath = iconPath;
        this.cmd = cmd;
    }
}
