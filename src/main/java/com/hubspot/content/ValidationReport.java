/*
 * Collects validation errors with their positions, together with separate error and warning
 * counters. The counters are independent of the list: addError does not change errorCount, and
 * hasErrors looks only at the list. A report can therefore have a nonzero count and no entries, or
 * entries and a count of zero.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of validation errors and warnings.
 */
public class ValidationReport
{

    private List<ValidationError> errors = new ArrayList<>();
    private int errorCount = 0;
    private int warningCount = 0;

    /**
     * Wraps the position and message in a ValidationError; the line and column may be null.
     */
    public ValidationReport addError( Integer line, Integer column, String error ) {
        addError( new ValidationError(line, column, error) );
        return this;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public int getErrorCount()
    {
        return errorCount;
    }


    public void setErrorCount( int errorCount )
    {
        this.errorCount = errorCount;
    }


    public void incrementErrorCount( int errorCount )
    {
        // Adds the given amount, which may be negative, whereas setErrorCount replaces the value.
        this.errorCount += errorCount;
    }


    public void incrementWarningCount( int warningCount )
    {
        this.warningCount += warningCount;
    }


    public int getWarningCount()
    {
        return warningCount;
    }


    /**
     * A non-static inner class, so each instance is bound to an enclosing ValidationReport and
     * must be created through a report.
     */
    public class ValidationError {

        private Integer line;
        private Integer column;
        private String message;

        public ValidationError( Integer line, Integer column, String message )
        {
            super();
            this.line = line;
            this.column = column;
            this.message = message;
        }

        public Integer getLine()
        {
            return line;
        }

        public Integer getColumn()
        {
            return column;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public String toString() {
            // Formats as Error{line:column 'message'} and prints null for a missing line or
            // column.
            return "Error{" + line + ":" + column + " '" + message + "'}";
        }
    }

    public ValidationReport addError( ValidationError error ) {
        errors.add( error );
        return this;
    }

    public List<ValidationError> getErrors() {
        // Returns the internal list itself, so changes made by callers show up in hasErrors.
        return errors;
    }

}
