/*
 * Looks up the device's last known location off the UI thread, reverse-geocodes it to up to three
 * addresses and stores their parts in the AppPreferences shared preferences under the keys in
 * addressKeys. FetchLocationTask sets the static locationBusy flag before it runs and clears it
 * when done, and can show a non-cancelable progress dialog in the meantime. A broadcast is sent
 * and the LocationCallback is called only when at least one address came back. Without the
 * location permissions in locationPermissions, no location is found and nothing is saved.
 */
package app.frame.edit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

public class LocationUtils
{


    /**
     * Written only in onPreExecute and onPostExecute, both on the UI thread, so readers there see
     * a consistent value.
     */
    public static boolean locationBusy=false;

    public static final String[] locationPermissions=new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};






    /**
     * All keys are cleared on each lookup that returns addresses; place_feature_name and
     * place_premises have no branch in onPostExecute, so they are only ever removed.
     */
    public static final String[] addressKeys=new String[]{"place_address_line","place_sub_thoroughfare", "place_thoroughfare",
            "place_sub_locality", "place_locality", "place_sub_admin_area",
            "place_admin_area", "place_country","place_country_code","place_feature_name","place_premises"};


    /**
     * doInBackground runs on a worker thread and the pre and post methods on the UI thread;
     * addresses carries the result from the first to the last.
     */
    public static class FetchLocationTask extends AsyncTask {

        public List<Address> addresses=null;

        public Context context;
        public boolean showProgress;
        public ProgressDialog progressDialog;

        public boolean hasAddress = false;

        public LocationCallback listener;



        public FetchLocationTask(Context context,boolean showProgress,LocationCallback listener)
        {
            this.context=context;
            this.showProgress=showProgress;
            this.listener=listener;
        }

        @Override
        public Object doInBackground( Object[] params) {

            try
            {


                Location location=null;

                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    long gpsLocationTime = 0;
                    if (null != gpsLocation) {
                        gpsLocationTime = gpsLocation.getTime();
                    }

                    long networkLocationTime = 0;

                    if (null != networkLocation) {
                        networkLocationTime = networkLocation.getTime();
                    }

                    // Use whichever provider has the newer fix
                    if (0 < gpsLocationTime - networkLocationTime) {
                        location = gpsLocation;
                    } else {
                        location = networkLocation;
                    }

                }
                catch (SecurityException e)
                {
                    // Location permission not granted
                }



                // With no fix the task returns early, and addresses stays null, so onPostExecute
                // saves nothing and skips the callback.
                if(location==null) {
                    return "";
                }

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());



                // Asks for at most three addresses; Geocoder can block on a network lookup, which
                // this worker thread absorbs.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 3);




            }

            catch (Exception e)
            {
                // Geocoding failures leave the address list unset
            }

            // onPostExecute ignores this return value and reads addresses instead.
            return "executed";
        }

        @Override
        public void onPostExecute( Object result) {

            SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();


            if (addresses != null && addresses.size() > 0) {

                // Old values are removed only when new addresses exist, so a failed lookup keeps
                // the previous ones; clearing first also means the contains check below sees only
                // values from this lookup.
                for (String key : addressKeys) {

                    editor.remove(key).commit();


                }


                for (int counter = 0; counter < addresses.size(); counter++) {


                    Address address = addresses.get(counter);


                    if (address != null) {


                        for (String key : addressKeys) {

                            String value = null;


                            if (key.equals("place_address_line")) {

                                value = address.getAddressLine(0);

                                // Only the text before the first comma of the first address line
                                // is kept, e.g. "a, b, c" becomes "a".
                                if(value!=null) {
                                    int index = value.indexOf(",");
                                    if (index != -1) {
                                        value = value.substring(0, index);
                                    }
                                }
                            }


                            else if (key.equals("place_thoroughfare")) {
                                value = address.getThoroughfare();
                            }


                            else if (key.equals("place_sub_thoroughfare")) {
                                value = address.getSubThoroughfare();
                            }

                            else if (key.equals("place_locality")) {
                                value = address.getLocality();
                            }

                            else if (key.equals("place_sub_locality")) {
                                value = address.getSubLocality();
                            }


                            else if (key.equals("place_admin_area")) {
                                value = address.getAdminArea();
                            }

                            else if (key.equals("place_sub_admin_area")) {
                                value = address.getSubAdminArea();
                            }

                            else if (key.equals("place_country")) {
                                value = address.getCountryName();
                            }


                            else if (key.equals("place_country_code")) {
                                value = address.getCountryCode();
                            }


                            // The first address that has a value for a key wins
                            if (value != null && value.length() > 0 && !prefs.contains(key)) {

                                editor.putString(key, value);
                                // Each put is committed before the next key is checked, so the
                                // contains test above sees it and later addresses cannot overwrite
                                // it.
                                editor.commit();

                            }
                        }


                    }

                }
                // Announce that new location data was saved
                context.sendBroadcast(new Intent("new_location_saved_broadcast_action"));

                // This is set whenever the list was non-empty, even if every entry was null or had
                // no usable values.
                hasAddress=true;

            }

            if (null != progressDialog) {
                progressDialog.dismiss();
            }

            if (hasAddress&&listener!=null) {
                listener.onComplete();

            }

            // The flag is cleared on every path, whether or not an address was found.
            locationBusy=false;

        }

        @Override
        public void onPreExecute() {

            // The flag is set on the UI thread before doInBackground starts.
            locationBusy=true;

            if (showProgress) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Fetching location data ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }
    }


    public interface LocationCallback
    {
        void onComplete();
    }

}
