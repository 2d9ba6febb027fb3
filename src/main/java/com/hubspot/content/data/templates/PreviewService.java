/*
 * Renders template previews by sending a template definition to a remote render API and returning
 * the resulting HTML. previewTemplate chooses between a source-based and a resource-based request,
 * and both lead into requestPreview. requestPreview builds the path with its query flags, the
 * buffer mode and the definition, then calls the render client through a retryer that the
 * constructor builds once. Rendering errors are logged and raised as either a
 * TemplateErrorException or a BadRequestException, depending on a per-portal gate.
 * buildErrorMessage turns a list of rendering errors into an HTML summary and is not called by the
 * preview flow shown here.
 */
package com.hubspot.content.data.templates;

import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.BadRequestException;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.HttpException;
import com.hubspot.content.RenderedTemplate;
import com.hubspot.content.RetryPolicies;
import com.hubspot.content.TemplateDefinition;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.exceptions.TemplateErrorException;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.TemplateError.ErrorItem;
import com.hubspot.jinjava.interpret.TemplateError.ErrorReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreviewService {
    /**
     * Gate key; the check in requestPreview uses the same string as a literal.
     */
    private static final String templateErrorKey = "template-error-i18n";

    private static final Logger LOG = LoggerFactory.getLogger(PreviewService.class);
    private final Provider<TemplateRenderApi> renderClientProvider;
    private final GateCheckerProxy gatesClient;
    /**
     * Retries any exception thrown by a render call, stopping and waiting according to
     * RetryPolicies.DEFAULT_POLICY. Every preview request on this instance shares it.
     */
    private final Retryer<RenderedTemplate> retryer;

    @Inject
    public PreviewService(
            Provider<TemplateRenderApi> renderClient,
            GateCheckerProxy gatesClient
    ) {
        this.renderClientProvider = renderClient;
        this.gatesClient = gatesClient;

        this.retryer = RetryerBuilder.<RenderedTemplate>newBuilder()
                .retryIfException()
                .withStopStrategy(RetryPolicies.DEFAULT_POLICY)
                .withWaitStrategy(RetryPolicies.DEFAULT_POLICY)
                .build();
    }

    public String previewTemplate(int portalId, ExtensionResource resource, TemplatePreviewOptions options) {
        // Rejects a resource that has neither a usable source nor a path. A non-null source wins
        // even when a path is also set. Only when the source is null is the resource itself sent,
        // along with the beta-tolerant and force-global options that the source route ignores.
        if (!Truthiness.truthy(resource.getSource()) && !Truthiness.truthy(resource.getPath())) {
            throw new HttpException("In order to preview a template, it must be linked to a type of content." +
                    " You can setup this link in the template editor.");
        } else if (resource.getSource() != null) {
            return this.previewByPath(portalId,
                                      Optional.of(resource.getSource()),
                                      Optional.ofNullable(resource.getPath()),
                                      resource.getTemplateType(),
                                      options.isPreviewCss(),
                                      options.isBuffer());
        } else {
            return this.previewByResource(portalId,
                                          Optional.of(resource),
                                          resource.getTemplateType(),
                                          options.isBetaTolerant(),
                                          options.isForceGlobal(),
                                          options.isPreviewCss(),
                                          options.isBuffer());
        }
    }

    /**
     * Builds one HTML summary string from rendering errors. An error whose reason is neither
     * MISSING nor UNKNOWN, or whose item is TEMPLATE, gets its own sentence. The rest are grouped
     * by reason and listed once per group. Summaries are joined with ":<br>", and an empty input
     * list yields an empty string.
     */
    public String buildErrorMessage(List<TemplateError> renderingErrors, String templateType) {
        List<String> errorSummaries = new ArrayList();
        Map<ErrorReason, List<TemplateError>> errorsByReason = new HashMap();
        Iterator iterator = renderingErrors.iterator();

        while(true) {
            while(iterator.hasNext()) {
                TemplateError e = (TemplateError)iterator.next();
                // A MISSING error on item TEMPLATE takes this branch and gets the generic
                // line-number message. A MISSING error on any other item is grouped below instead.
                if ((e.getReason() != ErrorReason.MISSING && e.getReason() != ErrorReason.UNKNOWN) || e.getItem() == ErrorItem.TEMPLATE) {
                    if (e.getReason() == ErrorReason.SYNTAX_ERROR) {
                        errorSummaries.add(String.format("You have an issue with your %s syntax at line number %s: %s", templateType, e.getLineno(), e.getMessage()));
                    } else {
                        errorSummaries.add(String.format("Something in the template is preventing this template from being saved. Please review line %s to resolve the issue. <br/><a href=\"http://knowledge.example/articles/kcs_article/cos-general/error-something-in-the-html-is-causing-issues-saving-this-template\">Learn more.</a>\n", e.getLineno()));
                    }
                } else {
                    if (!errorsByReason.containsKey(e.getReason())) {
                        errorsByReason.put(e.getReason(), new ArrayList());
                    }

                    ((List)errorsByReason.get(e.getReason())).add(e);
                }
            }

            // The iterator variable is reused for the grouped map. Group order follows HashMap
            // iteration, not the order in which the errors arrived.
            iterator = errorsByReason.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<ErrorReason, List<TemplateError>> entry = (Map.Entry)iterator.next();
                // Each grouped error becomes a list item showing its field name in double braces.
                // Fields a and b give "<li>{{a}}</li>" and "<li>{{b}}</li>", joined by a newline
                // inside the list.
                List<String> items = (List)entry.getValue().stream().map((error) -> {
                    return String.format("<li>{{%s}}</li>", error.getFieldName());
                }).collect(Collectors.toList());
                if (entry.getKey() == ErrorReason.MISSING) {
                    errorSummaries.add(String.format("You are missing the following required tags in your %s:<ul>%s</ul> <br/><a href=\"http://knowledge.example/articles/kcs_article/cos-pages-editor/error-you-are-missing-the-following-required-tags-in-your-template\">Learn more.</a>", templateType, Joiner.on("\n").join(items)));
                } else if (entry.getKey() == ErrorReason.UNKNOWN) {
                    errorSummaries.add(String.format("The following fields in your %s are undefined:<ul>%s</ul>", templateType, Joiner.on("\n").join(items)));
                } else if (entry.getKey() == ErrorReason.BAD_URL) {
                    errorSummaries.add(String.format("The following URL(s) in your %s are undefined:<ul>%s</ul>", templateType, Joiner.on("\n").join(items)));
                }
            }

            return Joiner.on(":<br>").join(errorSummaries);
        }
    }

    private String previewByPath(int portalId, Optional<String> source, Optional<String> path, TemplateType type, boolean previewCss, boolean buffer) {
        // The source route never adds query flags: no resource is passed, and beta-tolerant and
        // force-global are fixed to false.
        return this.requestPreview(portalId, Optional.empty(), source, path, type, false, false, buffer, previewCss);
    }

    private String previewByResource(int portalId, Optional<ExtensionResource> resource, TemplateType type, boolean betaTolerant, boolean forceGlobal, boolean previewCss, boolean buffer) {
        // The path comes from the resource, and source stays empty, so requestPreview reads the
        // template source from the resource.
        return this.requestPreview(portalId, resource, Optional.empty(), resource.map(ExtensionResource::getPath), type, betaTolerant, forceGlobal, buffer, previewCss);
    }

    private String requestPreview(int portalId, Optional<ExtensionResource> resource, Optional<String> source, Optional<String> path, TemplateType type, boolean betaTolerant, boolean forceGlobal, boolean buffer, boolean previewCss) {
        // An empty source string short-circuits: it is returned as the preview without any render
        // call.
        if (source.isPresent() && source.get().equals("")) {
            return source.get();
        } else {
            String pathWithQuery = "";
            if (path.isPresent()) {
                pathWithQuery = path.get();
            }

            // Query flags are appended only on the resource route. With betaTolerant and buffer
            // set, "a/b.html" becomes "a/b.html?&_beta_tolerant=true&_buffer=true".
            if (resource.isPresent()) {
                if (betaTolerant || forceGlobal || buffer) {
                    pathWithQuery = pathWithQuery + "?";
                }

                if (betaTolerant) {
                    pathWithQuery = pathWithQuery + "&_beta_tolerant=true";
                }

                if (forceGlobal) {
                    pathWithQuery = pathWithQuery + "&_force_global=true";
                }

                if (buffer) {
                    pathWithQuery = pathWithQuery + "&_buffer=true";
                }
            }

            // Buffer mode always marks the request as a template preview; the buffer and CSS flags
            // pass straight through.
            BufferMode bufferMode = new BufferMode();
            bufferMode.setIsTemplateBuffer(buffer);
            bufferMode.setIsTemplatePreview(true);
            bufferMode.setIsCssPreview(previewCss);
            TemplateDefinition templateDefinition = new TemplateDefinition();
            // Without a path the definition gets no template path, so the empty pathWithQuery is
            // never sent.
            if (path.isPresent()) {
                templateDefinition.setTemplatePath(pathWithQuery);
            }

            // The resource's source takes precedence over the separate source argument, and the
            // two callers only ever supply one of them.
            if (resource.isPresent()) {
                templateDefinition.setTemplateSource(resource.get().getSource());
            } else if (source.isPresent()) {
                templateDefinition.setTemplateSource(source.get());
            }

            templateDefinition.setTemplateType(type);
            templateDefinition.setBufferMode(bufferMode);

            String result = "";
            try {
                // The provider is asked for a render client on every attempt, so each retry may
                // use a different instance.
                final RenderedTemplate renderedTemplate = retryer.call(() -> {
                    return this.renderClientProvider.get().render(portalId, templateDefinition);
                });
                if (renderedTemplate.getRenderingErrors().size() > 0) {
                    LOG.warn("Render errors for request path {} and source {}", templateDefinition.getTemplatePath(), templateDefinition.getTemplateSource());
                    Iterator errorIterator = renderedTemplate.getRenderingErrors().iterator();

                    while(errorIterator.hasNext()) {
                        TemplateError e = (TemplateError)errorIterator.next();
                        LOG.warn("Render error: {}", e);
                    }

                    // With the gate on, every rendering error travels in a TemplateErrorException;
                    // otherwise only the first error's message is reported. Both are thrown after
                    // the retryer returns, so they are neither retried nor caught below.
                    if (this.gatesClient.hasValue("template-error-i18n", portalId)) {
                        throw new TemplateErrorException(renderedTemplate.getRenderingErrors());
                    } else {
                        throw new BadRequestException(renderedTemplate.getRenderingErrors().get(0).getMessage());
                    }
                } else {
                    return renderedTemplate.getHtml();
                }
            } catch (ExecutionException | RetryException e) {
                // Reached when retries run out or the retryer fails the call. The cause's message
                // is passed on in an HttpException.
                LOG.error("Error occurred while validate template", e);
                throw new HttpException(e.getMessage());
            }
        }
    }
}
