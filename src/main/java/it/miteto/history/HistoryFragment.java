/*
 * Lists the stored location history. Each row shows the entry's date, its title when one is set
 * and its saved screenshot. init loads every entry from the DAO in order, binds the list and shows
 * the empty message when there are none; onCreateView calls it once the views are found. Tapping a
 * row puts the entry's file name in HistoryActivity's static fileName and asks the activity to
 * open the detail view.
 */
package it.miteto.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import quaderix.commonmodule.services.LogService;
import app.util2.StringUtils;

import it.miteto.MiteToApplication;
import it.miteto.R;
import it.miteto.Util;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class HistoryFragment extends Fragment {

    private TextView noPositions;
    private ListView listView;
    private HistoryActivity historyActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The host activity must be a HistoryActivity, or this cast throws.
        historyActivity = (HistoryActivity) getActivity();
        noPositions = (TextView) view.findViewById(R.id.no_positions);
        listView = (ListView) view.findViewById(R.id.history_fragment);
        // init runs after both views are assigned because it skips any view that is still null.
        init();
        return view;
    }
    public void init(){
        // A null result is treated as an empty list, so the adapter is still set and the empty
        // message is shown.
        List<LocationHistoryEntity> list = LocationHistoryDao.getInstance().getAllOrdered();
        if(list == null)
            list = new LinkedList<>();
        if(listView != null){
            ListAdapter adapter = new ListAdapter(MiteToApplication.getContext(), R.layout.history_item, list);
            listView.setAdapter(adapter);
        }

        if(noPositions != null){
            if(list.size()>0){
                noPositions.setVisibility(View.GONE);
            }else{
                noPositions.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses the recycled row view when one is given and fills it from the entity at the requested
     * position.
     */
    private class ListAdapter extends ArrayAdapter<LocationHistoryEntity> {

        private int resourceLayout;
        private Context mContext;

        public ListAdapter(Context context, int resource, List<LocationHistoryEntity> objects) {
            super(context, resource, objects);
            this.resourceLayout = resource;
            this.mContext = context;

        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View v;
            if(convertView == null){
                LayoutInflater vi;
                vi = LayoutInflater.from(mContext);
                v = vi.inflate(resourceLayout, null);
            }else{
                v = convertView;
            }
            try{
                final LocationHistoryEntity locationHistoryEntity = getItem(position);
                if(locationHistoryEntity!=null){
                    final TextView date = (TextView)v.findViewById(R.id.date);
                    ImageView screenshot = (ImageView)v.findViewById(R.id.screenshot);
                    date.setText(Util.formatDateHistoryLocale(locationHistoryEntity.date));
                    TextView title = (TextView)v.findViewById(R.id.title);
                    // Rows without a title hide the title view entirely, so a recycled row never
                    // keeps an earlier row's title.
                    if(StringUtils.isNotEmpty(locationHistoryEntity.title)){
                        title.setVisibility(View.VISIBLE);
                        title.setText(locationHistoryEntity.title);
                    }else{
                        title.setVisibility(View.GONE);
                    }
                    try{
                        // The screenshot is read from the app-private file named in the entity,
                        // the same file SnapshotService writes; if it cannot be read, the error is
                        // logged and the row still shows its date and title.
                        InputStream istr = MiteToApplication.getContext().openFileInput(locationHistoryEntity.fileName);
                        Bitmap b = BitmapFactory.decodeStream(istr);
                        screenshot.setImageBitmap(b);
                        istr.close();
                    }catch (Exception e) {
                        LogService.e(getClass(),e);
                    }
                }

                // The selection is passed through a static field, which ViewPositionFragment reads
                // in init to load the entry.
                v.setOnClickListener(view -> {
                    HistoryActivity.fileName = locationHistoryEntity.fileName;
                    historyActivity.goToDetail();
                });


            }catch (Exception e){
                // Any other error while binding is logged and the view is still returned, so one
                // bad row does not break the list.
                LogService.e(getClass(),e);
            }

            return v;
        }
    }

}
