/*
 * Abstract binding base for a layout rooted at a card, with the card, an image, a bold title and a
 * regular description as final fields set once in the constructor and never changed; it observes
 * zero fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

public abstract class ItemTutorialBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageView imgTutorial;

  public final HelveticaNeueRegularClass tvDesc;

  public final HelveticaNeueBoldClass tvTitle;

  public ItemTutorialBinding(Object _bindingComponent, View _root,
      CardView card, ImageView imgTutorial, HelveticaNeueRegularClass tvDesc,
      HelveticaNeueBoldClass tvTitle) {
    super(_bindingComponent, _root, 0);
    this.card = card;
    this.imgTutorial = imgTutorial;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }
}
