/*
 * Generates Java source for the address package from a subdivision CSV: one enum per country
 * listing its subdivisions, plus a factory class that looks them up by country and code. main
 * drives the order that matters: read and group the CSV, generate every country enum into the
 * shared code model, generate the factory that references those enums, and finally write the whole
 * model to the configured directory. Nothing is written until build. Each generated class name can
 * be defined only once per code model, so a second enum for the same country throws
 * JClassAlreadyExistsException.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.io.ByteSource;
import com.google.common.io.Resources;
import com.google.seventeen.common.collect.HashMultimap;
import com.google.seventeen.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.SetMultimap;
import com.neovisionaries.i18n.CountryCode;
import com.sun.codemodel.ClassType;
import com.sun.codemodel.JBlock;
import com.sun.codemodel.JClass;
import com.sun.codemodel.JClassAlreadyExistsException;
import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JDefinedClass;
import com.sun.codemodel.JEnumConstant;
import com.sun.codemodel.JExpr;
import com.sun.codemodel.JFieldRef;
import com.sun.codemodel.JFieldVar;
import com.sun.codemodel.JForEach;
import com.sun.codemodel.JInvocation;
import com.sun.codemodel.JMethod;
import com.sun.codemodel.JMod;
import com.sun.codemodel.JVar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubdivisionGenerator {

    private static final String ADDRESS_PACKAGE = "com.hubspot.address";

    /**
     * Accumulates every class generated across calls; build writes all of them at once.
     */
    private final JCodeModel codeModel;

    private final JClass countryCodeClass;
    private final JClass subdivisionInterface;

    public SubdivisionGenerator() {
        this.codeModel = new JCodeModel();
        this.countryCodeClass = codeModel.ref(CountryCode.class);

        this.subdivisionInterface = codeModel.ref(Subdivision.class);
    }

    /**
     * For country US this defines a public enum SubdivisionUS that implements Subdivision. It gets
     * code, defaultName and allNames fields, getters for them, a getCountryCode method returning
     * CountryCode.US, and one constant per entry.
     */
    public JClass generateSubdivisionEnum(CountryCode countryCode, Set<SubdivisionEntry> subdivisions) throws JClassAlreadyExistsException {
        Preconditions.checkNotNull(countryCode, "country code provided is null");
        Preconditions.checkNotNull(subdivisions, "subdivisions provided are null");

        String className = "Subdivision" + countryCode.getAlpha2();
        JDefinedClass subdivisionEnum = codeModel._class(JMod.PUBLIC, ADDRESS_PACKAGE + "." + className, ClassType.ENUM);
        subdivisionEnum._implements(subdivisionInterface);

        JFieldVar allNames = subdivisionEnum.field(JMod.PRIVATE | JMod.FINAL, codeModel.ref(ImmutableSet.class).narrow(codeModel.ref(String.class)), "allNames");
        JFieldVar defaultName = subdivisionEnum.field(JMod.PRIVATE | JMod.FINAL, String.class, "defaultName");
        JFieldVar code = subdivisionEnum.field(JMod.PRIVATE | JMod.FINAL, String.class, "code");

        JMethod countryCodeMethod = subdivisionEnum.method(JMod.PUBLIC, CountryCode.class, "getCountryCode");
        countryCodeMethod.body()._return(countryCodeClass.staticRef(countryCode.getAlpha2()));

        JMethod codeMethod = subdivisionEnum.method(JMod.PUBLIC, code.type(), "getCode");
        codeMethod.body()._return(code);

        JMethod nameMethod = subdivisionEnum.method(JMod.PUBLIC, defaultName.type(), "getDefaultName");
        nameMethod.body()._return(defaultName);

        JClass stringSet = codeModel.ref(Set.class).narrow(codeModel.ref(String.class));

        JMethod allNamesMethod = subdivisionEnum.method(JMod.PUBLIC, stringSet, "getAliases");
        allNamesMethod.body()._return(allNames);

        // create constructor
        JMethod enumConstructor = subdivisionEnum.constructor(JMod.PRIVATE);
        enumConstructor.param(stringSet, "names");
        enumConstructor.param(String.class, "code");
        enumConstructor.body().assign(JExpr._this().ref("code"), JExpr.ref("code"));
        // The generated constructor copies the given names into an ImmutableSet, so each constant
        // keeps its own immutable alias set.
        enumConstructor.body().assign(JExpr._this().ref("allNames"), codeModel.ref(ImmutableSet.class).staticInvoke("copyOf").arg(JExpr.ref("names")));
        // defaultName is the first name in iteration order. Constants pass names from a sorted set
        // into ImmutableSet.of, which keeps argument order, so the default is the alphabetically
        // first name. Every entry from collectSubdivisions has at least one name, which the next
        // call needs.
        enumConstructor.body().assign(JExpr._this().ref("defaultName"), JExpr._this().ref("allNames").invoke("iterator").invoke("next"));

        // Constants follow the iteration order of the given set.
        subdivisions.forEach(subdivision -> {
            String c = subdivision.getCode();
            ImmutableSortedSet<String> names = subdivision.getNames();
            // enum constant names cannot start with a digit
            if (Character.isDigit(c.charAt(0))) {
                // For example, code 01 yields constant _01, while the unprefixed 01 is still
                // passed as the constant's code argument, so getCode returns 01.
                c = "_" + c;
            }
            JEnumConstant enumConstant = subdivisionEnum.enumConstant(c);
            // Builds an ImmutableSet.of call with one string literal per name, in sorted name
            // order.
            JInvocation inst = codeModel.ref(ImmutableSet.class).staticInvoke("of");
            for (String n : names) {
                inst.arg(JExpr.lit(n));
            }
            enumConstant.arg(inst);
            enumConstant.arg(JExpr.lit(subdivision.getCode()));
        });

        return subdivisionEnum;
    }

    /**
     * Defines a package-private final class, SubdivisionFactory. Its static initializer fills a
     * HashMap from each country to an ArrayList of that country enum's values(), then freezes it
     * into DATA with ImmutableMap.copyOf.
     */
    public JClass generateSubdivisionFactory(Map<CountryCode, JClass> countryToSubdivisionClass) throws JClassAlreadyExistsException {
        String factoryClassName = "SubdivisionFactory";

        JDefinedClass subdivisionFactoryClass = codeModel._class(JMod.FINAL, ADDRESS_PACKAGE + "." + factoryClassName, ClassType.CLASS);
        JClass subdivisionList = codeModel.ref(List.class).narrow(subdivisionInterface);
        JClass arrayListSubdivision = codeModel.ref(ArrayList.class).narrow(subdivisionInterface);

        JClass arraysClass = codeModel.ref(Arrays.class);
        JClass mapCountrySubdivision = codeModel.ref(Map.class).narrow(countryCodeClass, subdivisionList);
        JClass hashMapCountrySubdivision = codeModel.ref(HashMap.class).narrow(countryCodeClass, subdivisionList);

        JFieldVar subdivisionFactoryData = subdivisionFactoryClass.field((JMod.PRIVATE | JMod.FINAL | JMod.STATIC), mapCountrySubdivision, "DATA");
        JBlock subdivisionStaticBlock = subdivisionFactoryClass.init();
        JVar mapVar = subdivisionStaticBlock.decl(mapCountrySubdivision, "initMap", JExpr._new(hashMapCountrySubdivision));

        countryToSubdivisionClass.forEach((countryCode, subdivisionDefinedClass) -> {
            JFieldRef countryLiteral = countryCodeClass.staticRef(countryCode.getAlpha2());
            JInvocation putInvocation = mapVar.invoke("put");

            // The invocation is added to the block before its arguments are attached; this works
            // because codemodel renders the block only at build time, so arguments set afterwards
            // still appear.
            subdivisionStaticBlock.add(putInvocation);
            putInvocation.arg(countryLiteral);
            putInvocation.arg(JExpr._new(arrayListSubdivision).arg(arraysClass.staticInvoke("asList").arg(subdivisionDefinedClass.staticInvoke("values"))));
        });

        subdivisionStaticBlock.assign(subdivisionFactoryData, codeModel.ref(ImmutableMap.class).staticInvoke("copyOf").arg(mapVar));

        JMethod subdivisionsMethod = subdivisionFactoryClass.method(JMod.PUBLIC | JMod.STATIC, subdivisionList, "getSubdivisions");
        JVar countryCodeArg = subdivisionsMethod.param(countryCodeClass, "countryCode");
        // The generated getSubdivisions returns the country's list, or null for a country with no
        // entry in DATA.
        subdivisionsMethod.body()._return(subdivisionFactoryData.invoke("get").arg(countryCodeArg));

        JMethod subdivisionMethod = subdivisionFactoryClass.method(JMod.PUBLIC | JMod.STATIC, subdivisionInterface, "getSubdvision");
        JVar findCountryCodeArg = subdivisionMethod.param(countryCodeClass, "countryCode");
        JVar subdivisionCode = subdivisionMethod.param(String.class, "subdivisionCode");

        JBlock body = subdivisionMethod.body();
        // The generated getSubdvision scans the country's list for a matching getCode and returns
        // null when none matches. For a country absent from DATA, the loop iterates over null and
        // throws NullPointerException.
        JForEach forEach = body.forEach(subdivisionInterface, "code", subdivisionFactoryData.invoke("get").arg(findCountryCodeArg));
        forEach.body()._if(forEach.var().invoke("getCode").invoke("equals").arg(subdivisionCode))._then()._return(forEach.var());
        body._return(JExpr._null());

        return subdivisionFactoryClass;
    }

    public void build() throws IOException {
        // address.core.properties must be on the classpath and define buildDirectory; without that
        // property the path is null and new File throws NullPointerException.
        ByteSource byteSource = Resources.asByteSource(Resources.getResource("address.core.properties"));
        Properties properties = new Properties();
        try (InputStream stream = byteSource.openStream()) {
            properties.load(stream);
        }

        String buildDir = properties.getProperty("buildDirectory");
        File src = new File(buildDir);
        if (!src.exists()) {
            src.mkdirs();
        }

        codeModel.build(src);
    }

    /**
     * Reads the named classpath CSV, whose header row names the columns bound to
     * SubdivisionRecord, groups the rows by country and hands them to collectSubdivisions. Read
     * errors are rethrown unchecked.
     */
    public SetMultimap<CountryCode, SubdivisionEntry> readSubdivisions(String subdivisionCSV) {
        SetMultimap<CountryCode, SubdivisionRecord> subdivisionRecords = HashMultimap.create();

        CsvSchema schema = CsvSchema.emptySchema().withHeader();
        CsvMapper mapper = new CsvMapper();

        try (MappingIterator<SubdivisionRecord> it = mapper.reader(SubdivisionRecord.class).with(schema).readValues(Resources.getResource(subdivisionCSV))) {
            while (it.hasNext()) {
                SubdivisionRecord subdivisionRecord = it.next();
                subdivisionRecords.put(subdivisionRecord.getCountryCode(), subdivisionRecord);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return collectSubdivisions(subdivisionRecords);
    }

    private SetMultimap<CountryCode, SubdivisionEntry> collectSubdivisions(SetMultimap<CountryCode, SubdivisionRecord> subdivisionRecords) {
        SetMultimap<CountryCode, SubdivisionEntry> subdivisionMap = HashMultimap.create();

        // Captures the text after the last hyphen, so US-CA gives CA; a code without a hyphen
        // matches as a whole and stays as it is.
        Pattern codePattern = Pattern.compile("(?<subdivisionCode>[^-]+$)");
        for (CountryCode countryCode : subdivisionRecords.keySet()) {
            SetMultimap<String, String> namesMatched = HashMultimap.create();

            for (SubdivisionRecord record : subdivisionRecords.get(countryCode)) {
                String code = record.getCode();
                String name = record.getName();

                Matcher codeMatcher = codePattern.matcher(code);
                if (codeMatcher.find()) {
                    code = codeMatcher.group("subdivisionCode");
                }

                if (name.contains("(see also separate country code entry")) {
                    // Rows with this marker in the name are dropped entirely and contribute
                    // neither a name nor a code.
                    continue;
                }

                // Several rows with the same short code collect into one name set, and repeated
                // identical names collapse.
                namesMatched.put(code, name);
            }

            for (String code : namesMatched.keySet()) {
                // Produces one entry per distinct code, each with at least one name, which the
                // enum constructor relies on for its default name.
                subdivisionMap.put(countryCode, new SubdivisionEntry(code, namesMatched.get(code)));
            }
        }

        return subdivisionMap;
    }

    /**
     * The order is required: enums come first so the factory can take their classes, and build
     * comes last so everything is in the model when it writes.
     */
    public static void main(String... args) throws IOException, JClassAlreadyExistsException {
        SubdivisionGenerator subdivisionGenerator = new SubdivisionGenerator();
        SetMultimap<CountryCode, SubdivisionEntry> allSubdivisions = subdivisionGenerator.readSubdivisions("subdivision-names.csv");
        Map<CountryCode, JClass> countryCodes = new HashMap<>();

        for (CountryCode countryCode : allSubdivisions.keySet()) {
            JClass enumClass = subdivisionGenerator.generateSubdivisionEnum(countryCode, allSubdivisions.get(countryCode));
            countryCodes.put(countryCode, enumClass);
        }

        subdivisionGenerator.generateSubdivisionFactory(countryCodes);
        subdivisionGenerator.build();
    }

    /**
     * Value object keyed by code and sorted names; equals and hashCode cover both, so identical
     * entries collapse in the multimap's sets.
     */
    class SubdivisionEntry {
        private final String code;
        private final ImmutableSortedSet<String> names;

        public SubdivisionEntry(String code, Set<String> names) {
            this.code = code;
            // copyOf sorts the names in natural String order and drops duplicates; that order
            // decides the generated default name.
            this.names = ImmutableSortedSet.copyOf(names);
        }

        public String getCode() {
            return code;
        }

        public ImmutableSortedSet<String> getNames() {
            return names;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof SubdivisionEntry) {
                SubdivisionEntry other = (SubdivisionEntry) obj;
                return Objects.equals(code, other.code) && Objects.equals(names, other.names);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(code, names);
        }
    }
}
