package com.quamedex.listeningandreadingspanish;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.quamedex.listeningandreadingspanish.adapter.GeschichtenAdapterNeu;
import com.quamedex.listeningandreadingspanish.helpers.LoadData;
import com.quamedex.listeningandreadingspanish.room_database.Story;
import com.quamedex.listeningandreadingspanish.room_database.StoryViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ListActivity extends AppCompatActivity implements GeschichtenAdapterNeu.OnGeschichtenListener {
    //Konstanten für Request-Code, Intent-Extras und Firestore-Pfad
    public static final int TEST_RESULT_REQUEST = 1;
    public static final String POSITION = "position";
    public static final String LEVEL = "level";
    private static final String MODE = "mode";
    private static final String ENVIRONMENT = "production";
    //Komponenten für RecyclerView
    RecyclerView.LayoutManager layoutManager;
    GeschichtenAdapterNeu adapter;
    ProgressBar progressBar;
    TextView tvNoInternetAndDownloaded;
    //Verwaltung von eingeloggtem User
    FirebaseAuth mAuth;
    FirebaseUser currentUser;
    //Admob Banner
    private AdView mAdView;
    //Singleton zum speichern von Levelinformationen
    public static LoadData loadData;
    //Für interstitial Anzeige
    public static InterstitialAd mInterstitialAd;
    //Zum prüfen, ob Download abgeschlossen ist.
    boolean isFinish = true;
    //Firebase für Daten und Storage für Dateien
    private FirebaseFirestore db;
    /**
     * Points at mode/production/<level>, so each level reads its own Firestore collection.
     */
    private CollectionReference reference;
    private FirebaseStorage firebaseStorage;
    //Toolbar
    private Toolbar toolbar;
    //Level (a1, a2, b1)
    String level;
    /*Lsiten für Firestore und Room Daten, benötigt um zu prüfen
     * ob Objekte schon in Database vorhanden
     *  und dann zeigen im Adapter*/
    ArrayList<Story> listRoom = new ArrayList<>();
    ArrayList<Story> listFirebase = new ArrayList<>();
    RecyclerView recyclerView;
    private StoryViewModel storyViewModel;
    private long mLastClickTime = 0;
    //Für die Anzeige von werbung
    AdRequest.Builder adRequestBuilder;


    private Toast toast = null;

    /**
     * Order matters here. init reads the level and sets up Room and the singleton, firebase builds
     * the collection reference from that level, and only then can listdata or showAdapter run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        init();
        firebase();
        ads();
        //Unterscheidung je nach level
        if (level.equals("a1")) {
            // The singleton remembers each level once it has been queried, so only the first visit
            // to a level in this process fetches from Firestore. Later visits rebuild the list
            // from the singleton. Any level other than a1, a2 or b1 loads nothing. A failed query
            // is forgotten, so the next visit queries again.
            if (!loadData.getLevel(level)) {
                //Level im Singleton merken
                loadData.setLevel(level);
                listdata();
            } else {
                showAdapter();
            }
        } else if (level.equals("a2")) {
            if (!loadData.getLevel(level)) {
                //Level im Singleton merken
                loadData.setLevel(level);
                listdata();
            } else {
                showAdapter();
            }
        } else if (level.equals("b1")) {
            if (!loadData.getLevel(level)) {
                //Level im Singleton merken
                loadData.setLevel(level);
                listdata();
            } else {
                showAdapter();
            }
        }
    }

    //Admob banner einbinden
    //Verwaltung der Werbung
    private void ads() {
        //Prüfe ob es internet vorhanden
        if (isOnline()) {
            // The banner only loads when a connection exists; otherwise it is hidden.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            //Sichbar sein
            mAdView.setVisibility(View.VISIBLE);

        } else {//Keine verbindung Verschweinden banner
            mAdView = findViewById(R.id.adView);
            //Banner unsichtbar sein
            mAdView.setVisibility(View.GONE);
        }
        // The interstitial is requested even offline; onGeschichtenClick only shows it once it has
        // loaded.
        mInterstitialAd = new InterstitialAd(this); //für interstitial Anzeige
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    //Initialiesieren der Elemente
    private void init() {

        // One toast is reused, so later messages replace its text instead of stacking.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        level = getIntent().getStringExtra(LEVEL);//Erhalte Level
        //Set Toolbar für die Activity
        toolbar = findViewById(R.id.app_bar);
        if (level.equals("a1")) {
            toolbar.setTitle(getResources().getString(R.string.einfach));//Setze einfach Level
        } else if (level.equals("a2")) {
            toolbar.setTitle(getResources().getString(R.string.mittel));//Setze mittel Level
        } else if (level.equals("b1")) {
            toolbar.setTitle(getResources().getString(R.string.schwer));//Setze schwer Level
        }
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Init View
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        tvNoInternetAndDownloaded = findViewById(R.id.tvNoInternetAndDownloaded);

        //Init data store bei der Suche nach level
        loadData = LoadData.getInstance();

        //Lade room daten
        storyViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(StoryViewModel.class);
        storyViewModel.getAllStories().observe(this, new Observer<List<Story>>() {
            @Override
            public void onChanged(List<Story> stories) {
                // Room delivers asynchronously and replaces the whole list on each change. Until
                // the first delivery, listRoom is the empty list from its initializer, which
                // listdata treats as nothing stored yet.
                listRoom = (ArrayList<Story>) stories;

            }
        });
        mAuth = FirebaseAuth.getInstance();

    }

    //Init für Datenbank und Storage
    private void firebase() {
        // Firestore Database

        db = FirebaseFirestore.getInstance();
        //Cloud Firestore Referenz
        reference = db.collection(MODE).document(ENVIRONMENT).collection(level);
        //Firebase Storage
        firebaseStorage = FirebaseStorage.getInstance();
    }

    //list daten von array
    private void listdata() {
        // Results come newest first by timestamp. If the query fails, the spinner ends, the empty
        // text shows and the level is forgotten, so the next visit queries again.
        reference.orderBy("timestamp", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        //erhalte alle Story von Firestore Database
                        for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {

                            String id = snapshot.getId(); //= id firebase
                            //Nur Stories übernehmen, die noch nicht in Room sind
                            if (listRoom.size() != 0) {
                                // A Firestore story is kept only when its id matches no Room
                                // story. count grows once per differing Room entry, and reaching
                                // listRoom.size() means all of them differed; a match breaks out
                                // first. Example: Room ids a and b with Firestore id c gives count
                                // 2, so c is added; Firestore id b breaks on the second entry.
                                int count = 0;
                                for (Story roomStory : listRoom) {
                                    //Prüfe ob id Firebase
                                    // und id room gleich sind
                                    if (!id.equals(roomStory.getId())) {
                                        count++;
                                        //Prüfe ob count gleich listRoom-Größe
                                        if(count == listRoom.size()) {
                                            Story story = snapshot.toObject(Story.class);
                                            story.setId(snapshot.getId());

                                            // The value is cast to a Boolean object, so a missing
                                            // isNew field stores null.
                                            story.setNew((Boolean) snapshot.get("isNew"));
                                            story.setCategory(level);
                                            // "yes" marks a story that is only online;
                                            // downloadRest sets "no" once it is stored locally.
                                            story.setIsFromNet("yes");
                                            // The time is stored in whole seconds and used by
                                            // addData for sorting, so every document needs a
                                            // timestamp field.
                                            long time = snapshot.getTimestamp("timestamp").getSeconds();
                                            story.setTime(time);
                                            listFirebase.add(story);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                // Nothing is in Room yet, so every document is taken.
                                Story story = snapshot.toObject(Story.class);
                                story.setId(snapshot.getId());
                                story.setNew((Boolean) snapshot.get("isNew"));
                                story.setCategory(level);
                                story.setIsFromNet("yes");
                                long time = snapshot.getTimestamp("timestamp").getSeconds();
                                story.setTime(time);
                                listFirebase.add(story);
                            }

                        }

                        // Runs only after all documents are processed, because the query result
                        // arrives asynchronously.
                        showAdapter();//Zum zeigen von Adapter auf dem Screen

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        loadData.removeLevel(level);
                        tvNoInternetAndDownloaded.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    //Zum füllen von RecyclerView
    private void showAdapter() {
        // Merges both lists into the singleton before its size decides whether the empty message
        // shows.
        addData();
        // Nothing is stored and nothing was fetched for this level.
        if (loadData.getData().size() == 0) {
            tvNoInternetAndDownloaded.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        // Clicks and downloads use positions into this same singleton list, so positions refer to
        // its order after sorting.
        adapter = new GeschichtenAdapterNeu(loadData.getData(), ListActivity.this, this, level);
        adapter.notifyDataSetChanged();//Update sicher keine Probleme gibt
        recyclerView.setHasFixedSize(true); //Größe der RecyclerView hängt nicht vom Inhalt ab
        layoutManager = new LinearLayoutManager(ListActivity.this);//Setze eine lineare Anordnung
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /*Füge daten zu (Singleton Objekt)
     * Beide Informationen (Room und Firestore)*/
    private void addData() {
        //Für storyList von Room Daten
        for (int i = 0; i < listRoom.size(); i++) {
            // Room holds stories of every level; only the current level's stories are copied.
            if (listRoom.get(i).getCategory().equals(level)) {
                loadData.setData(listRoom.get(i));
            }

        }
        //Für storyList von Firebase
        for (int i = 0; i < listFirebase.size(); i++) {
            if (listFirebase.get(i).getCategory().equals(level)) {
                loadData.setData(listFirebase.get(i));
            }

        }
        //Update und nach Zeit ordnen (vom neuen Eitamp zum alten)
        Collections.sort(loadData.getData(), new Comparator<Story>() {
            @Override
            public int compare(Story o1, Story o2) {
                // o2 and o1 are swapped so the newest comes first: times 5 and 9 sort as 9, 5.
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });


    }

    //Start process von downloaden---Zweiter Methode
    private void downloadClicked(final int position, ProgressBar progressBar) {
        //erhalte id der Story von Array nach Position
        String storieName = loadData.getData().get(position).getId();

        //Process von download
        new DownloadAudio(loadData.getData().get(position).getSound(), progressBar) {

            // This is the second step of the download chain: audio, then image, then the Room
            // insert, each started from the previous task's onPostExecute. A failed audio download
            // (null) or image download ends the chain before the story is stored.
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (integer == null) {
                    downloadFailed();
                    return;
                }
                //Download image mit story.getid
                downloadImage(position);  //dritte methode
            }
        }.execute(storieName + ".mp3");


    }

    //Dritte Methode ---- --> Download Bild
    private void downloadImage(final int position) {
        //Für Verzeichnis
        String storieName = loadData.getData().get(position).getId();
        //Beginnen mit ladehn Bild, neu mit async Task

        new DownloadsImage(loadData.getData().get(position).getImg(), storieName + ".jpg") {
            // The image has finished or failed; only a written image lets the story be saved next.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (new File(getDir("imageDir", Context.MODE_PRIVATE), storieName + ".jpg").length() == 0) {
                    downloadFailed();
                    return;
                }
                //Bild geladen, Story in Room speichern
                downloadRest(position);     //Vierte Methode

            }
        }.execute();

    }

    // Ends a download chain whose audio or image failed, so a later tap can start it again.
    private void downloadFailed() {
        isFinish = true;
        toast.setText(getResources().getString(R.string.download_failed));
        toast.show();
    }

    //Vierte Methode ---- Speichere Story in Room
    private void downloadRest(int position) {

        // Builds the Room copy of the story at this position and marks the shown entry as downloaded.
        // isFinish is set back to true on every path, so a later download can start.
        String storieName = loadData.getData().get(position).getId();//Story id
        long time = loadData.getData().get(position).getTime();
        String title = loadData.getData().get(position).getTitle();
        String body = loadData.getData().get(position).getBody();
        List<Map<String, Object>> quiz = loadData.getData().get(position).getQuiz();
        // These names must match the files written by DownloadAudio and DownloadsImage, which use
        // the story id plus the same endings.
        String img = storieName + ".jpg";
        String sound = storieName + ".mp3";

        //Schicke daten an Story object
        Story storyDownloaded = new Story(title, body, img, sound, quiz);

        //Füge die Story id
        storyDownloaded.setId(storieName);
        storyDownloaded.setCategory(level);
        storyDownloaded.setTime(time);
        storyDownloaded.setIsFromNet("no");
        storyDownloaded.setTestScore(0);

        // Stays -1 if no shown entry has this id.
        int location = -1;

        // um den Id von Room Database auch zu sehen, setze es im array listenData auch
        for (int i = 0; i < loadData.getData().size(); i++) {
            if (loadData.getData().get(i).getId().equals(storieName)) {
                //beim download ist von net auf no setzen
                loadData.getData().get(i).setIsFromNet("no");
                loadData.getData().get(i).setTestScore(0);
                // The id is one past the current Room count, read from listRoom as last delivered.
                loadData.getData().get(i).setStoryId(listRoom.size() + 1);//größe von Liste falls nicht gelöscht
                location = i;
            }

        }
        // Prüfe ob nicht schon in der Datenbank
        boolean inRoom = false;
        // A story already in Room is not inserted twice.
        for (Story story : listRoom) {
            if (story.getId().equals(storieName)) {
                inRoom = true;
                break;
            }


        }

        //Prüfe
        if (!inRoom) {
            // Any empty field, a nonzero score, a source other than "no" or an empty quiz skips
            // the insert.
            if (storyDownloaded.getId().isEmpty() || storyDownloaded.getCategory().isEmpty()
                    || storyDownloaded.getTestScore() != 0
                    || storyDownloaded.getTitle().isEmpty()
                    || storyDownloaded.getBody().isEmpty() || storyDownloaded.getImg().isEmpty()
                    || storyDownloaded.getSound().isEmpty() || storyDownloaded.getTitle().isEmpty()
                    || !storyDownloaded.getIsFromNet().equals("no") || storyDownloaded.getTitle().isEmpty()
                    || storyDownloaded.getQuiz().isEmpty()) {
                isFinish = true;
            } else {//prüfung erfolgreich
                //Übertragen Sie die abgeschlossene Speicherung der Story in database.
                storyViewModel.insert(storyDownloaded);
                //beim downloaden update für recycyclerview adapter
                adapter.notifyItemChanged(location);
                isFinish = true;
            }

        } else {
            isFinish = true;
        }

    }

    /**
     * When download is false the story opens; when true it is downloaded, which needs a connection,
     * a signed-in user and a verified email.
     */
    @Override
    public void onGeschichtenClick(final int position, boolean download, ProgressBar bar) {

        // The position is kept for onActivityResult, which gets no position back from the opened
        // screen.
        Common.intPosition = position;
        //werbung und Zeige
        if (mInterstitialAd != null) {
            // The listener is set on every click, so closing the ad opens the position clicked
            // last and then loads the next ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Lade neue Anzeige wenn geschlossen
                    mInterstitialAd.loadAd(adRequestBuilder.build());
                    open(position);
                }
            });
        }


        // Taps within 1000 ms of the previous one are ignored, although the ad listener above has
        // already been replaced by then.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (!download) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    // The story opens from onAdClosed, not here.
                    mInterstitialAd.show();

                } else {
                    open(position);
                }
            } else {
                open(position);
            }

        } else {

            if (isOnline()) {
                //Hole den eingeloggten User
                currentUser = mAuth.getCurrentUser();
                if (currentUser != null) {
                    // reload() runs asynchronously, so the check below reads the verification
                    // state held before it finishes.
                    currentUser.reload();
                    if (!currentUser.isEmailVerified()) {
                        dialogLogin(false);
                    } else {
                        // Only one download chain runs at a time; the chain sets this back to true
                        // when it ends.
                        if (isFinish) {
                            //beginnen mit down laden
                            downloadClicked(position, bar);
                            isFinish = false;
                        }

                    }

                } else {
                    //Zeige ein Dialog
                    dialogLogin(true);
                }


            } else {
                //No internet

                toast.setText(getResources().getString(R.string.no_internet));
                toast.show();
            }

        }

    }

    //when not user loggin or not verfrierung
    //condition , when not user ,open dialog for signin
    private void dialogLogin(boolean noUser) {
        if (noUser) {
            new AlertDialog.Builder(this, R.style.Dialog)
                    .setTitle(getResources().getString(R.string.sign_in))
                    .setMessage(getResources().getString(R.string.loggin_text))
                    .setPositiveButton(getResources().getString(R.string.login_register), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ListActivity.this, LoginActivity.class));

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            new AlertDialog.Builder(this, R.style.Dialog)
                    .setTitle(getResources().getString(R.string.sign_in))
                    .setMessage(getResources().getString(R.string.please_verify_your_email_address))
                    .setPositiveButton(getResources().getString(R.string.log_out), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signOut();

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.ok), null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    //Öffne die Story
    private void open(int position) {
        // GeschichtenActivity gets the level and the position in the singleton list.
        startActivityForResult(new Intent(this, GeschichtenActivity.class)
                .putExtra(LEVEL, level)
                .putExtra(POSITION, position), TEST_RESULT_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Nach erfolgreicher Rückkehr den Eintrag aktualisieren
        if (requestCode == TEST_RESULT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Uses the position stored at click time, since the result carries none.
                adapter.notifyItemChanged(Common.intPosition);
            }
        }
    }

    //Erstelteln von opstionalen Elementen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send)));
                break;
        }
        // Every item counts as handled, including unknown ones.
        return true;
    }

    //image Download
    class DownloadsImage extends AsyncTask<String, Void, Void> {
        //Uri erhalte und filename für image
        private String uriFromFirebase;
        private String fileName;

        private DownloadsImage(String uriFromFirebase, String fileName) {
            this.fileName = fileName;
            this.uriFromFirebase = uriFromFirebase;


        }

        /**
         * Downloads the image at uriFromFirebase into the private imageDir under fileName.
         */
        @Override
        protected Void doInBackground(String... strings) {

            URL myFileUrl = null;


            //Gebe image uri und name
            try {
                myFileUrl = new URL(uriFromFirebase);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap bmImg = null;

            //Hole bild von uri, auf bitmap zu füllen
            try {
                URLConnection conn = myFileUrl.openConnection();
                InputStream is = conn.getInputStream();
                bmImg = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            //Speicher und Datei verzeichniss
            //Hole bild und sichere es
            ContextWrapper cw = new ContextWrapper(ListActivity.this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdirs();

            }

            //Datei
            File mypath = new File(directory, fileName);
            //Hole Speicher
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // The image is written as PNG under the .jpg name that downloadRest records, and
                // the quality value has no effect for PNG. A null bitmap from a failed decode
                // throws here, and the empty catch leaves the file empty or partial.
                bmImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Lets the media scanner index the file; the completion callback does nothing.
                MediaScannerConnection.scanFile(ListActivity.this, new String[]{mypath.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {


                            }
                        });
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
    }

    //Class für download Ton
    //Zweite Methode---Auswertung des Downloads
    private class DownloadAudio extends AsyncTask<String, Integer, Integer> {
        //Uri erhalte für Ton und fügt int als wert für Prozentsatz
        private String uriFromFirebase;
        private ProgressBar progressBar;

        private DownloadAudio(String uriFromFirebase, ProgressBar progressBar) {
            this.uriFromFirebase = uriFromFirebase;
            this.progressBar = progressBar;
        }


        /**
         * Saves the audio into the private soundDir under the name passed to execute, reporting
         * progress as a percent.
         */
        @Override
        protected Integer doInBackground(String... fileNames) {
            int count;
            String nameMp3 = fileNames[0];//Erhalte mp3 name von integrtem Strings

            //gehe zur Datei, um den Ton
            ContextWrapper cw = new ContextWrapper(ListActivity.this);
            File directory = cw.getDir("soundDir", Context.MODE_PRIVATE);

            //Dateinamen
            File mypath = new File(directory, nameMp3);

            try {

                URL url = new URL(uriFromFirebase);//Erhalte mp3 uri von Firebase
                // This connection only supplies the length; openStream below opens a second one
                // for the data.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                //Zum berechnen der Prozentwert
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(mypath);
                //Puffer zum Herunterladen
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // This is the percent of getContentLength, computed in long arithmetic so
                    // total*100 does not overflow int. Example: 512000 of 1024000 bytes gives 50.
                    // An unknown length of -1 yields negative values, and a length of 0 throws,
                    // which ends the download in the catch below.
                    total += count;

                    //berechne den Prozentwert
                    int value = (int) (total * 100 / lenghtOfFile);

                    //Zeige Fortschritt
                    publishProgress(value);
                    //Schreibe Daten in Datei
                    output.write(data, 0, count);
                }


                //Schließe Stream durch laden
                output.flush();
                //Schließe stream
                output.close();
                input.close();
                // 100 percent done; a failed download returns null below.
                return 100;
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread, so the bar can be updated here.
            super.onProgressUpdate(progress);
            //Zeige ergebnisse von Prozentwerte

            progressBar.setProgress(progress[0]);
        }

    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }

    }

    //ausloggen (Logout)
    public void signOut() {
        // The outcome is not acted on either way.
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                        } else {

                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cancelling hides a pending message so it does not stay up after the screen closes.
        if(toast != null){
            toast.cancel();
        }
        finish();
    }

}
