package tour;

import android.os.Bundle;

import com.fenvolia.join.R;

import app.settings.TourPageFragment;

/**
 * The tour page that shows how pushes go from one device to the others.
 */
public class TourStepFragment extends TourPageFragment {

    public static TourStepFragment newInstance() {
        TourStepFragment fragment = new TourStepFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.page_tour_step);
        fragment.setArguments(args);
        return fragment;
    }
}
