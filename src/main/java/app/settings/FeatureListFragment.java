/*
 * Settings screen that lists integration links in a RecyclerView. onCreateView inflates the
 * layout, attaches a vertical layout manager and fills a fixed list of seven link entries through
 * a DeviceLinkAdapter. It then waits about a second on an IO thread, marks the integrations as
 * clicked and posts the updated clicked count on the default EventBus.
 */
package app.settings;

import events.IntegrationCountEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.Util;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

import app.links.AdditionalIntegrationLink;
import app.links.ChromeStoreLink;
import app.links.CustomIntegrationLink;
import app.links.DesktopLink;
import app.links.DeviceLinkAdapter;
import app.links.DeviceLinkList;
import app.links.NodeRedLink;
import app.links.WebLink;
import app.links.WindowsStoreLink;
import app.rx.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

public class FeatureListFragment extends Fragment {
    View rootView;
    Join join;
    DeviceLinkAdapter adapter;
    DeviceLinkList list;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;


    public FeatureListFragment() {
    }

    /**
     * Must run after recyclerView is assigned, because the adapter is given the view and the view
     * is given the adapter.
     */
    private void setupList() {
        list = new DeviceLinkList();
        list.add(new DesktopLink());
        list.add(new WebLink());
        list.add(new NodeRedLink());
        list.add(new WindowsStoreLink());
        list.add(new CustomIntegrationLink());
        list.add(new ChromeStoreLink());
        list.add(new AdditionalIntegrationLink());
        adapter = new DeviceLinkAdapter(getActivity(), list, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        join = Join.getInstance();
        rootView = inflater.inflate(R.layout.fragment_integration_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewIntegrations);
        // The layout manager gets the shared Join instance as its context instead of the hosting
        // activity.
        layoutManager = new LinearLayoutManager(join);
        recyclerView.setLayoutManager(layoutManager);
        setupList();
        RxSchedulers.runOnIo(new Runnable() {
            @Override
            public void run() {
                // The one-second sleep runs off the main thread; it happens on every view
                // creation, so each return to this screen marks the integrations and posts the
                // count again.
                Util.sleep(1000L);
                AppSettings.markIntegrationsClicked();
                EventBus.getDefault().post(new IntegrationCountEvent(AppSettings.countClickedIntegrations()));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
