/*
 * Supplies ListView rows from a list of Noticia, one row per element, each showing its image,
 * title and date; the position also serves as the item id.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NoticiasAdpter extends BaseAdapter {
    private Context context;
    private List<Noticia> noticiaList;
    private Noticia noticia;

    /**
     * The list is stored as given and read on every call, so getCount and getView need it to be
     * non-null.
     */
    NoticiasAdpter(Context context, List<Noticia> noticiaList)
    {
        this.context = context;
        this.noticiaList = noticiaList;
    }

    @Override
    public int getCount() {
        return noticiaList.size();
    }

    @Override
    public Object getItem(int i) {
        return noticiaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row from listview_adapter and does not reuse the view passed
        // in; noticia only holds the item of the row being built.
        noticia =  noticiaList.get(i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.listview_adapter, null);
        ImageView ivNoticia = view.findViewById(R.id.ivNoticia);
        TextView tvTitulo = view.findViewById(R.id.tvTituloNoticia);
        TextView tvData = view.findViewById(R.id.tvDataNoticia);
        ivNoticia.setImageBitmap(noticia.getFoto());
        tvTitulo.setText(noticia.getTitulo());
        tvData.setText(noticia.getData());
        return view;
    }
}
