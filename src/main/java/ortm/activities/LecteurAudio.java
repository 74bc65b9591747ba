package ortm.activities;

/*
 * Lecteur audio de l'application : Gestion_Application le crée au démarrage,
 * la lecture du flux elle-même passe par AudioStreamer.
 */
public class LecteurAudio
{
}
