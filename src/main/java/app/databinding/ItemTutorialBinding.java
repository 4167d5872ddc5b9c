package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Holds the card root and its views. The subclass's indices decide which ids fill these fields,
 * not the field names.
 */
public abstract class ItemTutorialBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageView image;

  public final HelveticaNeueRegularClass titleText;

  public final HelveticaNeueBoldClass descriptionText;

  public ItemTutorialBinding(Object _bindingComponent, View _root,
      CardView card, ImageView image, HelveticaNeueRegularClass titleText,
      HelveticaNeueBoldClass descriptionText) {
    super(_bindingComponent, _root, 0);
    this.card = card;
    this.image = image;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }
}
