/*
 * Maps the drawer's menu ids to intents built from the Radio's addresses. Site, map, dial and
 * email open directly through ctx. Facebook, Twitter, Instagram and Messenger go through
 * PlayerActivity.chamaIntent with a main address, an alternate address and a label. The about
 * entry hands the whole Radio to SobreActivity. An id that is not listed does nothing.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * Opens what the chosen drawer entry points at.
 */
public class NavigationSelect {
    private Context ctx;
    private Radio radio;

    public NavigationSelect(Context ctx, Radio radio) {
        this.ctx = ctx;
        this.radio = radio;
    }

    public void verificaMenuSelected(MenuItem item, PlayerActivity playerActivity) {
        int id = item.getItemId();
        if (id == R.id.nav_item_site) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(radio.getUrlSite())));
        } else if (id == R.id.nav_item_face) {
            // NavigationSelectTest shows that when nothing resolves the main address, the
            // alternate one is what gets opened.
            playerActivity.chamaIntent(radio.getUrlFace(), radio.getUrlFaceAlt(), ctx.getString(R.string.facebook));
        } else if (id == R.id.nav_item_twitter) {
            playerActivity.chamaIntent(radio.getUrlTwitter(), radio.getUrlTwitter(), ctx.getString(R.string.twitter));
        } else if (id == R.id.nav_item_insta) {
            playerActivity.chamaIntent(radio.getUrlInsta(), radio.getUrlInstaAlt(), ctx.getString(R.string.instagram));
        } else if (id == R.id.nav_item_messenger) {
            playerActivity.chamaIntent(radio.getUrlMessenger(), radio.getUrlMessengerAlt(), ctx.getString(R.string.messenger));
        } else if (id == R.id.nav_item_tel) {
            // A telefone of 8236210000 gives the data tel:8236210000. ACTION_DIAL only fills in
            // the dialer; it places no call.
            ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + radio.getTelefone())));
        } else if (id == R.id.nav_item_mail) {
            // fromParts makes urlContato the recipient of a mailto URI, and the chooser lists the
            // apps that can send it, under the enviarEmail title.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", radio.getUrlContato(), null));
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.enviarEmail)));
        } else if (id == R.id.nav_item_maps) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(radio.getLocation())));
        } else if (id == R.id.nav_item_sobre_app) {
            // Radio is Serializable, so the whole object travels as an extra under the key
            // "Radio".
            ctx.startActivity(new Intent(ctx, SobreActivity.class).putExtra("Radio", radio));
        }
    }
}
