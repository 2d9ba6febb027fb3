/*
 * Declares getters describing an API: its name, methods, options, mixins, versions, fields, source
 * context, syntax and edition, on top of what TestClassInfo declares. Repeated parts come as a
 * list getter with an indexed getter, and methods, mixins, versions and fields also get a count.
 */
package com.hubspot.content;

import java.util.List;

public interface ApiDescriptor extends TestClassInfo {
    String getName();

    ByteString2 getSourceContextOptions();

    List<ApiMethod> getMethodsList();

    ApiMethod getMethodsAt(int index);

    int getMethodsCount();

    List<? extends OptionView> getOptionsList();

    OptionView getOptionsAt(int index);

    List<ApiMixin> getMixinsList();

    ApiMixin getMixinAt(int index);

    int getMixinsCount();

    /**
     * Mixins are exposed twice: as ApiMixin values above and, through these Raw accessors, as
     * MixinView values.
     */
    List<? extends MixinView> getMixinsListRaw();

    MixinView getMixinRaw(int index);

    String getVersion();

    ByteString2 getSourceContext();

    boolean hasSourceContext();

    FileNameMessage getSyntax();

    NamedPart getSyntaxValue();

    List<ApiVersion> getVersionList();

    ApiVersion getVersionAt(int index);

    int getVersionCount();

    List<? extends FieldView> getFieldsList();

    FieldView getFieldAt(int index);

    int getFieldCount();

    Details getEdition();
}
