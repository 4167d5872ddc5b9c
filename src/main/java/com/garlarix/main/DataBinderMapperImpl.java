/*
 * Maps a layout resource id and its root view to the generated binding class for that layout, for
 * use by the data-binding library. The static block fills LAYOUT_IDS with one positive code per
 * layout when the class loads. getDataBinder looks up that code, checks the root view's tag
 * against the expected "layout/<name>_0" string, and only then builds the binding. An id missing
 * from the table gives code 0 and a null result, so another mapper can handle it, such as the one
 * returned by collectDependencies. Lookup by tag and naming of BR ids are not supported here.
 */
package com.garlarix.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityAutomaticBindingImpl;
import app.databinding.ActivityConnectPhoneBindingImpl;
import app.databinding.ActivityConnectPhoneInfoBindingImpl;
import app.databinding.ItemDeviceBindingImpl;
import app.databinding.ActivityTutorialBindingImpl;
import app.databinding.ActivityLoginBindingImpl;
import app.databinding.DialogPermissionnewBindingImpl;
import app.databinding.ActivitySetEndPointsBindingImpl;
import app.databinding.ActivityCaptureBindingImpl;
import app.databinding.ActivitySpeedCurvesBindingImpl;
import app.databinding.ActivitySpeedCurvesProgressBindingImpl;
import app.databinding.ActivityTimeLapseBindingImpl;
import app.databinding.ActivityAutomaticProgressBindingImpl;
import app.databinding.ActivityTimeLapseProgressBindingImpl;
import app.databinding.ItemTutorialBindingImpl;
import app.databinding.ActivityMainBindingImpl;
import app.databinding.FragmentTutorialsBindingImpl;
import app.databinding.ActivityTutorialVideoBindingImpl;
import app.databinding.ActivityTutorialDetailsBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to an internal code from 1 to 19. The initial capacity of 19
     * equals the number of put calls in the static block. SparseIntArray.get returns 0 for a
     * missing key, which is why the codes start at 1 and why 0 means "not ours".
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(19);


    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Holds the single dependency, the base-adapters mapper from the data-binding library, so
        // the library can ask it about layouts missing from LAYOUT_IDS.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id never put in the table yields 0, so the whole tag check and switch are
        // skipped and the method falls through to return null.
        int code = LAYOUT_IDS.get(layoutId);
        if (code > 0) {
            // The tag is read only for known layouts. A known layout whose root carries no tag
            // fails at once with a RuntimeException instead of returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case number and tag string must stay in step with the put calls in the static
            // block. For example, R.layout.activity_login is code 6, so case 6 checks
            // "layout/activity_login_0" and builds ActivityLoginBindingImpl.
            switch (code) {
                case 1:
                    if ("layout/activity_automatic_0".equals(tag)) {
                        return new ActivityAutomaticBindingImpl(bindingComponent, view);
                    }
                    // Every case follows this pattern: a tag that names a different layout means
                    // the view and layoutId disagree, so it throws rather than build a binding
                    // over the wrong view tree.
                    throw new IllegalArgumentException("The tag for activity_automatic is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_automatic_progress_0".equals(tag)) {
                        return new ActivityAutomaticProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_automatic_progress is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_capture_0".equals(tag)) {
                        return new ActivityCaptureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_capture is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_connect_phone_0".equals(tag)) {
                        return new ActivityConnectPhoneBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_connect_phone is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_connect_phone_info_0".equals(tag)) {
                        return new ActivityConnectPhoneInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_connect_phone_info is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case 7:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 8:
                    if ("layout/activity_set_end_points_0".equals(tag)) {
                        return new ActivitySetEndPointsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_set_end_points is invalid. Received: " + tag);
                case 9:
                    if ("layout/activity_speed_curves_0".equals(tag)) {
                        return new ActivitySpeedCurvesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_speed_curves is invalid. Received: " + tag);
                case 10:
                    if ("layout/activity_speed_curves_progress_0".equals(tag)) {
                        return new ActivitySpeedCurvesProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_speed_curves_progress is invalid. Received: " + tag);
                case 11:
                    if ("layout/activity_time_lapse_0".equals(tag)) {
                        return new ActivityTimeLapseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_time_lapse is invalid. Received: " + tag);
                case 12:
                    if ("layout/activity_time_lapse_progress_0".equals(tag)) {
                        return new ActivityTimeLapseProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_time_lapse_progress is invalid. Received: " + tag);
                case 13:
                    if ("layout/activity_tutorial_0".equals(tag)) {
                        return new ActivityTutorialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
                case 14:
                    if ("layout/activity_tutorial_details_0".equals(tag)) {
                        return new ActivityTutorialDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tutorial_details is invalid. Received: " + tag);
                case 15:
                    if ("layout/activity_tutorial_video_0".equals(tag)) {
                        return new ActivityTutorialVideoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tutorial_video is invalid. Received: " + tag);
                case 16:
                    if ("layout/dialog_permissionnew_0".equals(tag)) {
                        return new DialogPermissionnewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permissionnew is invalid. Received: " + tag);
                case 17:
                    if ("layout/fragment_tutorials_0".equals(tag)) {
                        return new FragmentTutorialsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tutorials is invalid. Received: " + tag);
                case 18:
                    if ("layout/item_device_0".equals(tag)) {
                        return new ItemDeviceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
                case 19:
                    if ("layout/item_tutorial_0".equals(tag)) {
                        return new ItemTutorialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tutorial is invalid. Received: " + tag);
            }
        }
        // Reached only for code 0. Each of the cases 1 to 19 either returns or throws, and the
        // table holds no other positive code.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This is the multi-root variant. It returns null for an empty array, for an unknown
        // layout, or when the first view is tagged, so it never builds a binding itself.
        if (views.length == 0 || LAYOUT_IDS.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // An untagged first view for a known layout fails like the single-view case. For example,
        // R.layout.item_device gives code 18, which is greater than 0, so with views[0] untagged
        // this throws.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * The tags name layouts only in the checks above; no lookup by tag is kept, so 0 answers
     * "unknown".
     */
    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    // The layouts declare no variables, so there are no BR ids to name.
    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }

    static {
        // The order of the puts does not matter for lookup, but each code must equal its case
        // label in getDataBinder. Adding a layout takes a new put, a new case with its tag string,
        // and a matching import. The array grows past 19 entries if needed.
        SparseIntArray sparseIntArray = LAYOUT_IDS;
        sparseIntArray.put(R.layout.activity_automatic, 1);
        sparseIntArray.put(R.layout.activity_automatic_progress, 2);
        sparseIntArray.put(R.layout.activity_capture, 3);
        sparseIntArray.put(R.layout.activity_connect_phone, 4);
        sparseIntArray.put(R.layout.activity_connect_phone_info, 5);
        sparseIntArray.put(R.layout.activity_login, 6);
        sparseIntArray.put(R.layout.activity_main, 7);
        sparseIntArray.put(R.layout.activity_set_end_points, 8);
        sparseIntArray.put(R.layout.activity_speed_curves, 9);
        sparseIntArray.put(R.layout.activity_speed_curves_progress, 10);
        sparseIntArray.put(R.layout.activity_time_lapse, 11);
        sparseIntArray.put(R.layout.activity_time_lapse_progress, 12);
        sparseIntArray.put(R.layout.activity_tutorial, 13);
        sparseIntArray.put(R.layout.activity_tutorial_details, 14);
        sparseIntArray.put(R.layout.activity_tutorial_video, 15);
        sparseIntArray.put(R.layout.dialog_permissionnew, 16);
        sparseIntArray.put(R.layout.fragment_tutorials, 17);
        sparseIntArray.put(R.layout.item_device, 18);
        sparseIntArray.put(R.layout.item_tutorial, 19);
    }
}
