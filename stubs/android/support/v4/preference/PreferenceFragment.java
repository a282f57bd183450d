// Stand-in for the support-v4 PreferenceFragment (an add-on not in the served support library):
// a support Fragment that inflates a preference XML into the default shared preferences and
// shows it in a ListView, using the framework PreferenceManager's hidden members.
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class PreferenceFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tied to the activity, so preference dialogs open on it; values go to the default
        // shared preferences.
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets open preference dialogs dismiss themselves. The method is package-private in the
        // framework, hence the reflection.
        try {
            Method dispatch = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
            dispatch.setAccessible(true);
            dispatch.invoke(preferenceManager);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Nothing to clean up then.
        }
    }

    /** Inflates the XML resource and adds its preferences to the screen shown. */
    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = preferenceManager.inflateFromResource(
                getActivity(), preferencesResId, preferenceScreen);
        bindPreferences();
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    private void bindPreferences() {
        if (preferenceScreen != null && list != null) {
            preferenceScreen.bind(list);
        }
    }
}
