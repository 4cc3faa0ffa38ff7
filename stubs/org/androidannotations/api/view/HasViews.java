// Stand-in: a source copy of androidannotations-api's HasViews with findViewById made generic, as
// View.findViewById is generic and final in SDK 35. Its erasure is the jar's, so the jar's
// OnViewChangedNotifier calls it unchanged.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

  <T extends View> T findViewById(int id);
}
