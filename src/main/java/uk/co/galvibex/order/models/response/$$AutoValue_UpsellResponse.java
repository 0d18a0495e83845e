/*
 * Carries one upsell as ten required values: id, title, confirm and reject texts, description,
 * type, priority, trigger conditions, actions and a Gallery. The constructor rejects null for
 * every one, so each accessor returns non-null. That is why equals, hashCode and toString
 * dereference all fields without checks. Equality compares all ten values through the other
 * object's accessors, so any UpsellResponse with the same values counts as equal, down to the
 * elements of its nested lists.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

import uk.co.galvibex.core.business.models.Gallery;

public abstract class $$AutoValue_UpsellResponse extends UpsellResponse {

  private final Integer id;

  private final String title;

  private final String confirmText;

  private final String rejectText;

  private final String description;

  private final String type;

  private final Integer priority;

  private final List<UpsellTriggerOnResponse> triggerOn;

  private final List<UpsellActionsResponse> actions;

  private final Gallery gallery;

  /**
   * Nulls are checked one at a time in parameter order, so a call with both id and title null
   * reports only "Null id". The two lists and the gallery are kept by reference exactly as passed.
   */
  public $$AutoValue_UpsellResponse(
      Integer id,
      String title,
      String confirmText,
      String rejectText,
      String description,
      String type,
      Integer priority,
      List<UpsellTriggerOnResponse> triggerOn,
      List<UpsellActionsResponse> actions,
      Gallery gallery) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (confirmText == null) {
      throw new NullPointerException("Null confirmText");
    }
    this.confirmText = confirmText;
    if (rejectText == null) {
      throw new NullPointerException("Null rejectText");
    }
    this.rejectText = rejectText;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
    if (triggerOn == null) {
      throw new NullPointerException("Null triggerOn");
    }
    this.triggerOn = triggerOn;
    if (actions == null) {
      throw new NullPointerException("Null actions");
    }
    this.actions = actions;
    if (gallery == null) {
      throw new NullPointerException("Null gallery");
    }
    this.gallery = gallery;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String confirmText() {
    return confirmText;
  }

  @Override
  public String rejectText() {
    return rejectText;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public Integer priority() {
    return priority;
  }

  @Override
  public List<UpsellTriggerOnResponse> triggerOn() {
    return triggerOn;
  }

  @Override
  public List<UpsellActionsResponse> actions() {
    return actions;
  }

  @Override
  public Gallery gallery() {
    return gallery;
  }

  @Override
  public String toString() {
    // Nested lists and the gallery print through their own toString, so the text grows with the
    // number of triggers and actions.
    return "UpsellResponse{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "confirmText=" + confirmText + ", "
        + "rejectText=" + rejectText + ", "
        + "description=" + description + ", "
        + "type=" + type + ", "
        + "priority=" + priority + ", "
        + "triggerOn=" + triggerOn + ", "
        + "actions=" + actions + ", "
        + "gallery=" + gallery
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity shortcut skips all ten field comparisons when an object is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false without a separate null check.
    if (o instanceof UpsellResponse) {
      UpsellResponse that = (UpsellResponse) o;
      // Fields compare in declaration order and stop at the first mismatch. id and priority use
      // Integer.equals, so two distinct Integer objects holding 5 match. Lists compare element by
      // element in order, so the same actions in a different order make the objects unequal.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.confirmText.equals(that.confirmText()))
           && (this.rejectText.equals(that.rejectText()))
           && (this.description.equals(that.description()))
           && (this.type.equals(that.type()))
           && (this.priority.equals(that.priority()))
           && (this.triggerOn.equals(that.triggerOn()))
           && (this.actions.equals(that.actions()))
           && (this.gallery.equals(that.gallery()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold over all ten fields in declaration order.
    // Equal objects have equal fields and therefore equal hashes, which keeps hashCode consistent
    // with equals. Lists contribute through List.hashCode, which depends on element order just as
    // equals does.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= confirmText.hashCode();
    h$ *= 1000003;
    h$ ^= rejectText.hashCode();
    h$ *= 1000003;
    h$ ^= description.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= triggerOn.hashCode();
    h$ *= 1000003;
    h$ ^= actions.hashCode();
    h$ *= 1000003;
    h$ ^= gallery.hashCode();
    return h$;
  }

}
