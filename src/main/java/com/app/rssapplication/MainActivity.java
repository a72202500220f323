/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a frame that holds one fragment
 * at a time. User and role values are copied from Model once, in onCreate. Drawer choices swap
 * fragments into the frame. The two report screens open only when the user ID matches the stored
 * Nagar or Shakha value, and the matching role is first recorded in Model. Back only closes the
 * drawer, and leaving the app goes through a logout dialog that closes the whole task.
 */
package com.app.rssapplication;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Read once in onCreate, so Model changes made after creation are not seen here.
     */
    String UserId,Taluko,GamShakha,GNShakha,Nagar,Shakha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // LoginActivity stores the user ID, and the same ID under Nagar or Shakha, before opening
        // this screen, so the ID normally equals exactly one role value.
        UserId=Model.getUserID();
        Taluko=Model.getTaluka();
        GamShakha=Model.getGamShakha();
        GNShakha=Model.getGNShakha();
        Nagar=Model.getNagar();
        Shakha=Model.getShakha();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Adds the home fragment only on first creation; after recreation the fragment manager
        // restores the current fragment, so none is added twice.
        if (savedInstanceState == null) {
            HomeFragment fragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment, "Home Fragment");
            transaction.commit();
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer closed, Back is swallowed and only shows a hint, so this screen can be
        // left only through logout.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Toast t = Toast.makeText(MainActivity.this, "Please Logout For Exit", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Nagar is checked before Shakha; an ID matching neither (null included, as equals returns
        // false) gets the refusal toast.
        if (id == R.id.nav_sVrut) {
            if (UserId.equals(Nagar)){
                // Records the role on Model before the fragment is created, so the fragment can
                // read it.
                Model.setNUser(Nagar);
                ShakhaVrutFragment fragment = new ShakhaVrutFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment, "Shakha Vrut Fragment");
                transaction.commit();
            }
            else if (UserId.equals(Shakha)){
                Model.setSUser(Shakha);
                ShakhaVrutFragment fragment = new ShakhaVrutFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment, "Shakha Vrut Fragment");
                transaction.commit();
            }

            else {
                Toast.makeText(this, "You Are Not Authorized Person", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_mVrut) {
            // Same role check and order as the first report item, but it opens the monthly report
            // fragment.
            if (UserId.equals(Nagar))
            {
                Model.setNUser(Nagar);
                MasikVrutFragment fragment = new MasikVrutFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment, "Masik Vrut fragment");
                transaction.commit();

            }
            else if (UserId.equals(Shakha))
            {
                Model.setSUser(Shakha);
                MasikVrutFragment fragment = new MasikVrutFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment, "Masik Vrut fragment");
                transaction.commit();

            }
            else {
                Toast.makeText(this, "You Are Not Authorized Person", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_profile) {
            // Open to any signed-in user, with no role check.
            ProfileFragment fragment = new ProfileFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment, "Profile Fragment");
            transaction.commit();

        } else if (id == R.id.nav_logout) {
            // Only "Yes" closes the app, through finishAffinity; "No" just dismisses the dialog.
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_log_out_warning)
                    .setTitle("    Logout")
                    .setMessage("      Do You Want To Logout?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finishAffinity();
                        }})
                    .setNegativeButton("No", null)
                    .show();
            // Returns before closing the drawer, so the drawer stays open behind the dialog.
            return true;
        }

        // Closes the drawer after every other item, including refused ones, and reports the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
