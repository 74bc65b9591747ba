/*
 * Static helpers that build an implicit intent and start it from the given context: web share
 * links, an SMS draft, an HTML e-mail and a phone call. Each one calls startActivity directly, so
 * with no app able to handle the intent, the platform's exception reaches the caller.
 */
package ortm.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

/*
 * Partage vers les réseaux sociaux, le SMS et le mail, et appel téléphonique.
 */
public class Fonctions
{
	public static void partageTwitter(Context context, String sujet, String texte)
	{
		// Uri.encode escapes spaces, & and # so the whole text stays a single query value.
		Uri lien = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(sujet + " " + texte)) ;
		context.startActivity(new Intent(Intent.ACTION_VIEW, lien)) ;
	}

	public static void partageSMS(Context context, String sujet, String texte)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")) ;
		intent.putExtra("sms_body", sujet + " " + texte) ;
		context.startActivity(intent) ;
	}

	public static void partageFacebook(Context context, String sujet, String texte, String lien)
	{
		Uri partage = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(lien) + "&t=" + Uri.encode(sujet) + "&quote=" + Uri.encode(texte)) ;
		context.startActivity(new Intent(Intent.ACTION_VIEW, partage)) ;
	}

	public static void PartageMail(Context context, String adresse, String sujet, String texte, String image)
	{
		// Le texte dans un <p>, puis l'image en <img> de 100 px, envoyés en HTML
		String contenu = "<p>" + texte + "</p>" ;
		// image must not be null; an empty string leaves only the text paragraph.
		if(!image.equals(""))
		{
			contenu = contenu + "<p><img width = '100px' src = '" + image + "' />" ;
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND) ;
		emailIntent.setType("text/html") ;
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { adresse }) ;
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, sujet) ;
		// Html.fromHtml turns the markup into styled text, so mail apps receive formatting rather
		// than raw tags.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(contenu)) ;
		context.startActivity(emailIntent) ;
	}

	public static void Appel_Telephonique(Context context, String numero)
	{
		// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero))) ;
	}
}
