/*
 * Fills the news list each time the fragment's view is created. A progress dialog opens, a
 * background task refreshes local data when there is a connection, then reads the news from
 * RadioDAO. The result is set on the ListView before the dialog closes. The DAO read runs whether
 * or not a download happened, so offline the list shows what was stored earlier. Tapping a row
 * opens Noticias with that item.
 */
package avd.RadioPalmaresFM;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Lists news from the cached XML, downloading fresh XML and images first when there is
 * connectivity.
 */
public class NoticiasFragment extends Fragment {
    private View view;
    private ListView listNoticias;
    private List<Noticia> noticiaList;
    private AlertDialog.Builder progressDialog;
    private AlertDialog alertDialog;
    private Bundle bundle;
    private Radio radio;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        // The arguments bundle is used directly, so the fragment must be created with arguments
        // holding a "Radio" entry.
        radio = (Radio) bundle.getSerializable("Radio");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        view = inflater.inflate(R.layout.noticias_fragment, container, false);
        getActivity().sendBroadcast(new Intent(RadioUpdateReceiver.UPDATE_PLAYER_AUDIO).putExtra("status", true));
        listNoticias = view.findViewById(R.id.lvNoticia);
        listNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // noticiaList is assigned by the background task, so this lookup depends on
                // onPostExecute having already set the adapter from it.
                Noticia noticia = noticiaList.get(position);
                Intent intent = new Intent(getContext(), Noticias.class);
                intent.putExtra("Noticia", noticia);
                startActivity(intent);
            }
        });
        new TaskNoticias().execute();
        return view;
    }
    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs off it, so the
     * outer fields noticiaList and alertDialog carry state between the phases.
     */
    private class TaskNoticias extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            progressDialog = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            progressDialog.setView(inflater.inflate(R.layout.layout_dialog_progress, null));
            alertDialog = progressDialog.create();
            alertDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            NetManager netManager = new NetManager(getContext());
            if(netManager.hasConnectivity()){
                HttpConnection connection = new HttpConnection(getContext());
                connection.baixarXmls();
                connection.baixarImagens();
            }
            RadioDAO dao = new RadioDAO(getContext());
            noticiaList = dao.listarNoticias();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            NoticiasAdpter adpter = new NoticiasAdpter(getContext(), noticiaList);
            listNoticias.setAdapter(adpter);
            // Dismissed only after the adapter is set, so the dialog covers the list until it has
            // content.
            alertDialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }

}
