package com.dorvotor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Shows the same app list with fast scrolling and a letter index, and toasts the text of a tapped
 * row.
 */
public class QuickScrollerTest extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings_activity);
        
        PackageManager pm = this.getPackageManager();

		//get a list of installed apps.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		
		/*array list to store all the apps and status
		 * */
		ArrayList<ApplicationNotificationItem> appList = new ArrayList<ApplicationNotificationItem>();
		
		Bundle extras = getIntent().getExtras();
		boolean getAdvancedSettings = extras.getBoolean("SETTINGS_MODE_ADVANCED");
	
		// Advanced mode lists system apps, the normal mode lists user apps
		int advanced = getAdvancedSettings ? 1 : 0;
		for (ApplicationInfo packageInfo : packages) {

			// Same filter as the settings screen: system apps in advanced mode, user apps
			// otherwise.
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == advanced) {
				String appName = pm.getApplicationLabel(packageInfo).toString();
				String appPackageName = packageInfo.packageName;
				
				if(canPackageBeIncluded (appPackageName)) {
					DbOpenHelper myDbHelper = new DbOpenHelper(this);
					int appCurrentStatus = myDbHelper.getStatusOfApp(appPackageName);
					ApplicationNotificationItem appItem = new ApplicationNotificationItem(appName, appPackageName, appCurrentStatus, 
																							packageInfo.loadIcon(this.getPackageManager()));
					appList.add(appItem);
				}
			}
		}
        
        // find the listview item and set the adapter
        ListView listView = (ListView)findViewById(R.id.listView1);
        listView.setAdapter(new MyListAdaptor(this, appList));
        // enable the fast scrolling of your listview
        listView.setFastScrollEnabled(true); 
        // Just setting the Listener to display a little Toast to make
        // you understood that this is working
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                    
                Toast.makeText(getApplicationContext(),
                    ((TextView)view).getText(), Toast.LENGTH_SHORT).show(); 
            }
            
        });        
        
    }
    
    /**
	 * 
	 * Certain applications don't work with Notification listener. 
	 * Hence, filter these packages.
	 * */
	private boolean canPackageBeIncluded (String appPackageName) {
		boolean canBeIncluded = true;
		if (appPackageName.equalsIgnoreCase("com.google.android.dialer")) canBeIncluded = false;
		if (appPackageName.equalsIgnoreCase("android")) canBeIncluded = false;
		
		String filter1 = "com.android";
		if (appPackageName.startsWith(filter1)) canBeIncluded = false;

		// Applied after the prefix rule, so this package is kept even though it starts with
		// "com.android".
		if (appPackageName.equalsIgnoreCase("com.android.email")) canBeIncluded = true;
		return canBeIncluded;
	}
    
    /**
     * Section indexer for fast scrolling. It maps each upper-cased first letter to the first list
     * position with that letter.
     */
    class MyListAdaptor extends ArrayAdapter<String> implements SectionIndexer {

        HashMap<String, Integer> alphaIndexer;
        String[] sections;
        

        public MyListAdaptor(Context context, ArrayList<ApplicationNotificationItem> appList) {               
            super(context, android.R.layout.simple_list_item_1);             
            alphaIndexer = new HashMap<String, Integer>();
            int size = appList.size();
 
            // The list is not sorted here, so "first position" means first in the given order. For
            // "Maps", "alarm", "Mail" the map is M to 0 and A to 1. Each name needs at least one
            // character, or substring(0, 1) throws.
            for (int x = 0; x < size; x++) {
            	ApplicationNotificationItem s = appList.get(x);                      
            	add(s.appName);
                // get the first letter of the app name
                String ch = s.appName.substring(0, 1);
                // convert to uppercase otherwise lowercase a -z will be sorted after upper A-Z
                ch = ch.toUpperCase();
                
                // keep only the first position of each letter
                if(!alphaIndexer.containsKey(ch))
                	alphaIndexer.put(ch, x);
            }
            
            
            Set<String> sectionLetters = alphaIndexer.keySet();                    
            // create a list from the set to sort
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            
            // Natural String order. With the example above, sections become ["A", "M"], and
            // getPositionForSection(1) returns 0.
            Collections.sort(sectionList);
            
            sections = new String[sectionList.size()];
            
            sections = sectionList.toArray(sections);
        }
        

        @Override
        public int getPositionForSection(int section) {
           // section must be a valid index into sections, otherwise the array access throws.
           return alphaIndexer.get(sections[section]);
        }

        @Override
        public int getSectionForPosition(int position) {                
           return 0;
        }

        @Override
        public Object[] getSections() {
           return sections;
        }      
    
    }
   
   

}
