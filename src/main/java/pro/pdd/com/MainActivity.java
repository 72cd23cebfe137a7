/*
 * Hosts the bottom navigation screen: onCreate binds the BottomNavigationView to the navigation
 * host's controller, and a destination listener sets the title and the right-hand image each time
 * the tab changes. Returning to the screen re-runs getVersion. Destroying the activity empties the
 * application-wide PddApplication.dataList, so a later instance starts with no leftover entries.
 */
package pro.pdd.com;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window to keep the focused field visible instead of resizing the layout when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //实现底部导航栏
        setContentLayout(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        // The tab is found by comparing the current destination's label with the string resources,
        // so a label that matches none leaves the title and right image as they were. Only the
        // notifications tab passes 1 to setRightImagine and skips popupWindowDismiss; every other
        // matched tab passes -1 and dismisses the popup.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                String destinationLabel = controller.getCurrentDestination().getLabel().toString();
                if (destinationLabel.equals(getResources().getString(R.string.title_home))) {
                    setTitle(PddApplication.busName);
                    setRightImagine(0, -1);
                    popupWindowDismiss();
                } else if (destinationLabel.equals(getResources().getString(R.string.title_dashboard))) {
                    setTitle("获取小票");
                    setRightImagine(0, -1);
                    popupWindowDismiss();
                } else if (destinationLabel.equals(getResources().getString(R.string.title_notifications))) {
                    setTitle("订单列表");
                    setRightImagine(0, 1);
                } else if (destinationLabel.equals(getResources().getString(R.string.title_mch))) {
                    setTitle(" ");
                    popupWindowDismiss();
                    setRightImagine(0, -1);
                }
            }
        });



    }



    /**
     * The Bluetooth callbacks inherited from BaseActivity do nothing on this screen.
     */
    @Override
    public void finishedBlue() {

    }

    @Override
    public void foundBlue(BluetoothDevice device) {

    }


    @Override
    protected void onResume() {
        // getVersion runs before super.onResume on every return to this screen, not only on first
        // launch.
        getVersion();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PddApplication.dataList.clear();
    }

}
