/*
 * Supplies the body of a map marker's info window: the default frame is kept, and its contents are
 * an inflated layout whose text view shows the marker's title.
 */
package contactus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.alvonex.cs.R;

public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public MarkerInfoAdapter(Context ctx){
        context = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Return null here, so that getInfoContents() is called next.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The stored context is cast to Activity to reach its layout inflater, so passing a
        // Context that is not an Activity throws ClassCastException here.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.maker_info_layout, null);

        TextView title = (TextView)view.findViewById(R.id.textview);
        title.setText(marker.getTitle());

        return view;
    }
}
