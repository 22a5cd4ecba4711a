/*
 * Last product tour page: a TourPageFragment whose factory stores the final-page layout under the
 * "layoutid" key that the parent's onCreateView reads. The onCreateView override only delegates,
 * so inflation works as in the parent.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolia.join.R;

public class FinalTourPageFragment extends TourPageFragment {
    public static TourPageFragment newInstance() {
        FinalTourPageFragment fragment = new FinalTourPageFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.product_tour_final_page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
