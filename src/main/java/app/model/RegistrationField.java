/*
 * Stores one server-configured field's rules next to a separate value slot; it applies none of
 * them, so length, regex and required checks belong to whoever reads the object.
 */
package app.model;

/**
 * One field of the remitter registration form, as the remitter-details reply configures it
 * (registrationfields: name field1..field15, title, type text/numeric/dropdown, ismandatory,
 * minlength, maxlength, valueformat, defaultvalue, enabled, parametername, validationregex,
 * dropdownitems as a JSON array of name and value).
 */
public class RegistrationField {

    private String name;
    private String title;
    private String type;
    /**
     * required and visible default to false, so a field whose flags are never set counts as
     * optional and hidden.
     */
    private boolean required;
    /**
     * Lengths are 0 until set, and nothing here orders them, so a field with min 3 and max 0 is
     * stored just as given.
     */
    private int minLength;
    private int maxLength;
    private String valueFormat;
    private String defaultValue;
    private boolean visible;
    private String parameterName;
    /**
     * regex is kept as text; compiling and matching it is the reader's job, and a null regex means
     * none was set.
     */
    private String regex;
    /**
     * Holds the dropdown items as one unparsed JSON array string, so a reader must parse it into
     * name and value pairs itself.
     */
    private String dropdownValues;
    private String validationMessage;
    /**
     * sequence is text, so ordering fields by it compares strings unless the reader parses it:
     * "10" sorts before "9" as a string.
     */
    private String sequence;
    /**
     * value and defaultValue are separate; no setter copies one into the other.
     */
    private String value;
    private String fieldId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getDropdownValues() {
        return dropdownValues;
    }

    public void setDropdownValues(String dropdownValues) {
        this.dropdownValues = dropdownValues;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
